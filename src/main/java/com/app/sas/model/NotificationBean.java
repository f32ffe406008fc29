/*
 * Holds one stored push notification: title, body, formatted receive time and read state. The
 * messaging service creates it unread and counts the unread ones for the badge.
 */
package com.app.sas.model;

public class NotificationBean {

    public String tittle;
    public String body;
    public String dateTime;
    public boolean isRead;

    public NotificationBean(String tittle, String body, String dateTime, boolean isRead) {
        this.tittle = tittle;
        this.body = body;
        this.dateTime = dateTime;
        this.isRead = isRead;
    }
}
