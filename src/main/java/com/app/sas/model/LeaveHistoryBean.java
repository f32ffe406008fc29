/*
 * Holds one leave request as text: the requester, reason, date range, day count, reason id, status
 * and creation time.
 */
package com.app.sas.model;

public class LeaveHistoryBean {

    public String _id;
    public String employee_id;
    public String leave_reason;
    public String date_from;
    public String date_to;
    /**
     * The day count is a string, so a value such as "3" must be parsed before any arithmetic.
     */
    public String total_days;
    public String reason_id;
    public String status;
    public String created_on;
    public String reason;

    public LeaveHistoryBean(String _id, String employee_id, String leave_reason, String date_from, String date_to, String total_days, String reason_id, String status, String created_on, String reason) {
        this._id = _id;
        this.employee_id = employee_id;
        this.leave_reason = leave_reason;
        this.date_from = date_from;
        this.date_to = date_to;
        this.total_days = total_days;
        this.reason_id = reason_id;
        this.status = status;
        this.created_on = created_on;
        this.reason = reason;
    }
}
