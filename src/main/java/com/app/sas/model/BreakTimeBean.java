/*
 * Holds the start and end time text of one break, as listed inside a HistoryBean.
 */
package com.app.sas.model;

public class BreakTimeBean {

    public String break_time_in;
    public String break_time_out;

    public BreakTimeBean(String break_time_in, String break_time_out) {
        this.break_time_in = break_time_in;
        this.break_time_out = break_time_out;
    }
}
