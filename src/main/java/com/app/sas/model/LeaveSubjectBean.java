/*
 * Pairs a leave reason id with its text. toString returns only the text, so list adapters that
 * display items through toString show the reason.
 */
package com.app.sas.model;

public class LeaveSubjectBean {

    public String _id;
    public String reason;

    public LeaveSubjectBean(String _id, String reason) {
        this._id = _id;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
