/*
 * Holds one attendance history entry, with every value kept as text: times, location, type and two
 * totals. It also carries a single pair of break times plus a list of BreakTimeBean entries.
 */
package com.app.sas.model;

import java.util.ArrayList;

public class HistoryBean {

    public String _id;
    public String user_id;
    public String dateof;
    public String time_in;
    public String time_out;
    public String location;
    public String type;
    public String total_time;
    public String break_time_in;
    public String break_time_out;
    public String total_time_duration;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show up here.
     */
    public ArrayList<BreakTimeBean> breakTimeBeens;

    public HistoryBean(String _id, String user_id, String dateof, String time_in, String time_out, String location, String type, String total_time, String break_time_in, String break_time_out, String total_time_duration, ArrayList<BreakTimeBean> breakTimeBeens) {
        this._id = _id;
        this.user_id = user_id;
        this.dateof = dateof;
        this.time_in = time_in;
        this.time_out = time_out;
        this.location = location;
        this.type = type;
        this.total_time = total_time;
        this.break_time_in = break_time_in;
        this.break_time_out = break_time_out;
        this.total_time_duration = total_time_duration;
        this.breakTimeBeens = breakTimeBeens;
    }
}
