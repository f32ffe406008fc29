/*
 * Records and shows Firebase Cloud Messaging pushes. handleIntent reads the title and body
 * straight from the raw intent extras and stores them as an unread NotificationBean through
 * SharedPrefsHelper. It then recounts the unread stored entries into the shared static badgeCount,
 * applies that count to the launcher icon, and passes the intent to the superclass.
 * onMessageReceived only logs the message and, when it carries a notification payload, posts a
 * system notification through sendNotification that opens ActivityNotifications.
 */
package com.app.sas.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.sas.ActivityNotifications;
import com.app.sas.R;
import com.app.sas.model.NotificationBean;
import com.app.sas.util.SharedPrefsHelper;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "--MyFirebaseMsgService";
    /**
     * The builder in sendNotification and the channel created there use this one ID, so the two
     * must match for the notification to appear on Android 8 and later.
     */
    private static final String CHANNEL_ID = "sas_notifications";
    /**
     * The number of stored notifications still unread, counted again for each stored message.
     */
    public static int badgeCount = 0;

    // Stores the incoming notification and updates the launcher badge before normal handling
    @Override
    public void handleIntent(Intent intent) {
        Log.i("uniqbadge", "handleIntent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Both start empty. A message with no body key is never stored, while a body with no
            // title is stored with an empty title.
            String body = "";
            String tittle = "";
            // The keys of a Bundle are unique, so each of the two fields is set at most once.
            // Because of the "" + prefix, a null value becomes the text "null" and still counts as
            // a non-empty body.
            for (String key : bundle.keySet()) {
                System.out.println("-- key: " + key + "  Value: " + bundle.get(key));

                if (key.equalsIgnoreCase("gcm.notification.title")) {
                    tittle = "" + bundle.get(key);
                }
                if (key.equalsIgnoreCase("gcm.notification.body")) {
                    body = "" + bundle.get(key);
                }
            }

            // The time is formatted as day, short month name, four-digit year, two spaces, then
            // 12-hour time with an AM/PM marker, using the default locale and time zone.
            String dateTime = new SimpleDateFormat("dd MMM yyyy  hh:mm a").format(new Date());
            if (!body.isEmpty()) {
                // New entries are saved unread, so each stored message adds to the badge until
                // something marks it read.
                NotificationBean notificationBean = new NotificationBean(tittle, body, dateTime, false);
                SharedPrefsHelper.getInstance().saveNewNotification(notificationBean);

                // add badge counter
                badgeCount = 0;
                for (NotificationBean stored : SharedPrefsHelper.getInstance().getNotifications()) {
                    if (!stored.isRead) badgeCount++;
                }
                ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
                System.out.println("-- saved: list size: " + SharedPrefsHelper.getInstance().getNotifications().size());
            }
        }
        // Called after storing, so the notification is saved before the library's own handling of
        // the intent runs.
        super.handleIntent(intent);
    }

    /**
     * Called when message is received.(when FCM server send the message)
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());
        String msg = "-- remote notification: getMessageType: " + message.getMessageType() + "\ngetCollapseKey: " + message.getCollapseKey()
                + "\ngetFrom: " + message.getFrom() + "\ngetMessageId: " + message.getMessageId() + "\ngetTo: " + message.getTo()
                + "\ngetData: " + message.getData() + "\ngetNotification: " + message.getNotification() + "\ngetSentTime: " + message.getSentTime() + "\ngetTtl: " + message.getTtl();
        System.out.println(msg);

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
        }

        // Data-only messages are logged and never shown. Only the body is passed on, and the title
        // is replaced by the app name.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
            sendNotification(message.getNotification().getBody());
        }
    }

    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, ActivityNotifications.class);
        // CLEAR_TOP closes any activities above an existing ActivityNotifications and brings it
        // forward. FLAG_ONE_SHOT lets the pending intent fire only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibrate pattern alternates wait and vibrate durations in milliseconds. On Android 8
        // and later, the channel's settings decide sound and vibration instead of these builder
        // calls.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this call for an existing channel ID does not reset the importance that
            // channel already has.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // The fixed ID 0 makes each new notification replace the previous one, so only the latest
        // body stays in the shade.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
