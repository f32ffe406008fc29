/*
 * Feeds hand-built push intents to MyFirebaseMessagingService and checks what it stores, counts
 * and posts. The file also covers the notification list screen, the job dispatcher hookup and two
 * custom views on the login screen. push shapes each intent like an FCM delivery: with a body it
 * carries the notification keys, and without one it carries only a data key. Notifications are
 * kept in prefs, so the list test seeds prefs directly and the service tests read them back from
 * there.
 */
package com.app.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.app.sas.fcm.MyFirebaseMessagingService;
import com.app.sas.fcm.MyJobService;
import com.app.sas.model.NotificationBean;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {

    static Intent push(String id, String title, String body) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id).putExtra("from", "000000000000");
        // gcm.n.e set to 1 marks the intent as holding a notification. The data-only variant
        // carries only the shift key.
        if (body != null)
            intent.putExtra("gcm.n.e", "1").putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        else
            intent.putExtra("shift", "late");
        return intent;
    }

    @Test
    public void aPushIsStoredUnreadRaisesTheBadgeAndNotifies() {
        // badgeCount is static and outlives each test, so it is zeroed here so that a single push
        // reads as 1.
        MyFirebaseMessagingService.badgeCount = 0;
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleIntent(push("m-1", "Meeting", "Staff meeting at 3 PM"));
        NotificationBean stored = prefs.getNotifications().get(0);
        assertEquals("Meeting", stored.tittle);
        assertEquals("Staff meeting at 3 PM", stored.body);
        assertTrue(!stored.isRead);
        assertEquals(1, MyFirebaseMessagingService.badgeCount);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        // The notification's channel must exist, since Android 8 and later drop notifications
        // posted to an unknown channel.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // Tapping the notification must open ActivityNotifications.
        assertEquals(ActivityNotifications.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyPushStoresNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleIntent(push("m-2", null, null));
        // Without a title and body the service must store nothing and post no notification.
        assertTrue(prefs.getNotifications().isEmpty());
        assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theListShowsTheStoredNotificationsAndMarksThemRead() {
        // Both entries are saved unread; opening the list must show both and mark every stored
        // entry read.
        prefs.saveNewNotification(new NotificationBean("Holiday", "Office closed on Friday", "17 Dec 2026  09:00 AM", false));
        prefs.saveNewNotification(new NotificationBean("Payroll", "Salaries are out", "17 Dec 2026  10:00 AM", false));
        ActivityNotifications list = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        ListView rows = list.findViewById(R.id.lvNotifications);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(shows(rows, "Payroll"));
        for (NotificationBean notification : prefs.getNotifications())
            assertTrue(notification.isRead);
    }

    @Test
    public void theDispatcherRunsTheJobServiceWhichReportsDone() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(RuntimeEnvironment.getApplication()));
        // This dispatcher calls the service's onStartJob inside schedule, so its debug log is
        // already there when schedule returns.
        int result = dispatcher.schedule(dispatcher.newJobBuilder().setService(MyJobService.class).setTag("my-job-tag").build());
        assertEquals(FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS, result);
        assertTrue(ShadowLog.getLogsForTag("MyJobService").stream().anyMatch(log -> log.type == Log.DEBUG));
    }

    @Test
    public void actionEditTextKeepsTheEnterActionOnMultiLineText() {
        // Only create is needed, because the test reads the views' input and size settings without
        // showing the screen.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).create().get();
        EditorInfo info = new EditorInfo();
        login.etMessage.onCreateInputConnection(info);
        // A multi-line EditText normally sets IME_FLAG_NO_ENTER_ACTION, so this field must clear
        // that flag and keep Done as its action.
        assertEquals(0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assertEquals(EditorInfo.IME_ACTION_DONE, info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void aspectRatioImageViewSizesItsHeightByTheImage() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).create().get();
        View logo = login.findViewById(R.id.ivLogo);
        // Measured at exactly 600 wide with the height left open, the view must pick 200, a third
        // of the width, from the image's proportions.
        logo.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, logo.getMeasuredHeight());
    }
}
