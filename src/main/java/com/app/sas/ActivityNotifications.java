/*
 * Shows the notifications held by SharedPrefsHelper, in stored order, as two-line rows: the title
 * above the body and time. It then writes the list back with every entry flagged read, and clears
 * both the count kept in MyFirebaseMessagingService and the launcher badge. All of this runs once
 * in onCreate, so entries that arrive while the screen is open appear only when it is opened
 * again.
 */
package com.app.sas;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app.sas.fcm.MyFirebaseMessagingService;
import com.app.sas.model.NotificationBean;
import com.app.sas.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Lists the stored notifications, newest first, and marks them all read.
 */
public class ActivityNotifications extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        ArrayList<NotificationBean> notifications = sharedPrefsHelper.getNotifications();
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (NotificationBean notification : notifications) {
            Map<String, String> row = new HashMap<>();
            row.put("title", notification.tittle);
            row.put("detail", notification.body + "\n" + notification.dateTime);
            rows.add(row);
            // The flag lasts only because the whole list is saved again after the loop.
            notification.isRead = true;
        }
        ((ListView) findViewById(R.id.lvNotifications)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        sharedPrefsHelper.saveNotifications(notifications);
        MyFirebaseMessagingService.badgeCount = 0;
        ShortcutBadger.removeCount(getApplicationContext());
    }
}
