/*
 * Holds one attendance record as plain public fields: day, check-in and check-out times, images
 * and locations, device details, break state and an end-of-day note. The only constructor assigns
 * every field from its arguments, so the initial values written on the fields never survive
 * construction, and a null argument leaves that field null.
 */
package com.app.sas.model;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AtendanceSynchBean {

    public int _id;
    public int user_id;
    public String dateof = "";
    public String time_in = "";
    public String time_out = "";
    public String type = "";
    public String location = "";
    public String user_ip = "";
    public String device = "";
    public String imei = "";
    public String created_time = "";
    public String updated_time = "";
    public String user_agent = "";
    public String check_in_image = "";
    public String check_out_image = "";
    /**
     * is_uploaded and is_on_break are int flags, while day_ended holds text, so readers compare
     * the first two against numbers and day_ended against strings such as "false".
     */
    public int is_uploaded = 0;
    public int is_on_break = 0;
    public String time_diff = "";
    public String location_checkin = "";
    public String location_checkout = "";
    public String break_type = "";
    public String break_msg = "";
    public String day_ended = "false";
    public String day_ended_note = "";

    public AtendanceSynchBean(int _id, int user_id, String dateof, String time_in, String time_out, String type, String location, String user_ip, String device, String imei, String created_time, String updated_time, String user_agent, String check_in_image, String check_out_image, int is_uploaded, int is_on_break, String time_diff, String location_checkin, String location_checkout, String break_type, String break_msg, String day_ended, String day_ended_note) {
        this._id = _id;
        this.user_id = user_id;
        this.dateof = dateof;
        this.time_in = time_in;
        this.time_out = time_out;
        this.type = type;
        this.location = location;
        this.user_ip = user_ip;
        this.device = device;
        this.imei = imei;
        this.created_time = created_time;
        this.updated_time = updated_time;
        this.user_agent = user_agent;
        this.check_in_image = check_in_image;
        this.check_out_image = check_out_image;
        this.is_uploaded = is_uploaded;
        this.is_on_break = is_on_break;
        this.time_diff = time_diff;
        this.location_checkin = location_checkin;
        this.location_checkout = location_checkout;
        this.break_type = break_type;
        this.break_msg = break_msg;
        this.day_ended = day_ended;
        this.day_ended_note = day_ended_note;
    }

    @Override
    public String toString() {
        // reflectionToString prints the class name, identity hash and each field as name=value, so
        // a whole record can be logged on one line.
        return ToStringBuilder.reflectionToString(this);
    }
}
