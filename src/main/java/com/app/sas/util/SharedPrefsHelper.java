/*
 * Singleton over the private preferences file sas_prefs. Plain values are stored under string
 * keys. The user and the notification list are stored as Gson JSON and parsed again on each read,
 * so callers get new objects and must save them to keep changes. getInstance returns null until
 * init has run.
 */
package com.app.sas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.sas.model.NotificationBean;
import com.app.sas.model.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's preferences. init is called once by the application before any screen runs.
 */
public class SharedPrefsHelper {

    private static SharedPrefsHelper instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences("sas_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance; an older instance still reads and writes the same file.
        instance = new SharedPrefsHelper(context);
    }

    public static SharedPrefsHelper getInstance() {
        return instance;
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, while later reads through the same preferences
        // object see the value at once.
        prefs.edit().putString(key, value).apply();
    }

    public void save(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void saveUser(UserBean userBean) {
        save("user", gson.toJson(userBean));
    }

    /** Null when no user is saved. */
    public UserBean getUser() {
        // A missing key gives a null string, which Gson's fromJson turns into null.
        return gson.fromJson(get("user", null), UserBean.class);
    }

    public void saveNewNotification(NotificationBean notificationBean) {
        ArrayList<NotificationBean> notifications = getNotifications();
        // Inserting at index 0 keeps the list newest first.
        notifications.add(0, notificationBean);
        saveNotifications(notifications);
    }

    public void saveNotifications(ArrayList<NotificationBean> notifications) {
        save("notifications", gson.toJson(notifications));
    }

    /** Newest first; empty when none are stored. */
    public ArrayList<NotificationBean> getNotifications() {
        // The "[]" default parses to an empty list. The TypeToken keeps the element type, so
        // entries come back as NotificationBean objects rather than maps.
        return gson.fromJson(get("notifications", "[]"), new TypeToken<ArrayList<NotificationBean>>() {}.getType());
    }
}
