/*
 * Exercises the login screen: the launcher path, saving the user and the attendance rows after a
 * good login, field checks, server errors and a stopped server, the permission screen, the
 * forgot-password dialog and the sliding inquiry panel. Tests read results from the prefs, the
 * local Database, toasts, dialogs or the lists the server records. The server-down test restarts
 * the server in a finally block on the port from base_url, so later tests can still reach it.
 * settle advances the main looper frame by frame, so the panel's slide has finished before its
 * state is read.
 */
package com.app.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.sas.database.Database;
import com.app.sas.permission.PermissionsActivity;
import com.app.sas.permission.PermissionsChecker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTest {

    @Test
    public void launcherShowsTheFormAndKeepsNoNullToken() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.app.sas");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        // No user is saved yet, so the screen must stay open and start nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default passed is null, so a null result means no token was stored at all.
        assertNull(prefs.get("fcm_token", null));
    }

    @Test
    public void loginSavesTheUserAndTheAttendanceRows() throws Exception {
        login("ali", "ali123");
        // 7 and ali are the id and the username of the first seeded user.
        assertEquals("7", prefs.getUser()._id);
        assertEquals("ali", prefs.get("last_user_login", ""));
        try (Cursor rows = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT _id, time_out FROM attendance WHERE user_id = 7 ORDER BY _id", null)) {
            // The server seeds two rows for user 7, and the second has no time_out.
            assertEquals(2, rows.getCount());
            rows.moveToLast();
            // The server writes the missing time_out as JSON null, and it must land as SQL NULL,
            // not as text.
            assertTrue(rows.isNull(1));
            // last_inserted_row_id must point at that open row, the last one by _id.
            assertEquals(rows.getLong(0), prefs.get("last_inserted_row_id", 0L));
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersError() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Checks run in order: an empty username is flagged before the password is looked at.
        login.btnLogin.performClick();
        assertNotNull(login.etUsernameLogin.getError());
        login.etUsernameLogin.setText("ali");
        login.btnLogin.performClick();
        assertNotNull(login.etPasswordLogin.getError());
        login.etPasswordLogin.setText("wrong");
        // A known user with a wrong password must get the server's own error text on screen, and
        // no user may be saved.
        login.btnLogin.performClick();
        await(() -> shows(login.getWindow().getDecorView(), "Invalid username or password"));
        assertNull(prefs.getUser());
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.etUsernameLogin.setText("ali");
        login.etPasswordLogin.setText("ali123");
        // With the server stopped the request cannot connect, and the screen must report that with
        // its own message.
        server.stop();
        try {
            login.btnLogin.performClick();
            await(() -> shows(login.getWindow().getDecorView(), "Could not reach the server. Please try again."));
        } finally {
            // Because the restart sits in finally, the server is up again for later tests even
            // when the await above fails.
            server.start(Uri.parse(login.getString(R.string.base_url)).getPort());
        }
        assertNull(prefs.getUser());
    }

    @Test
    public void comingBackLoggedInSavesTheLocationAndOpensHome() throws Exception {
        login("ali", "ali123");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(45.25);
        // The shadow returns this fix as the last known GPS location, which the screen must read
        // because a user is already logged in.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Latitude and longitude are saved joined by a comma, with no space.
        assertEquals("12.5,45.25", prefs.get("user_location", ""));
        assertEquals(ActivityHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAreAskedForUntilGranted() {
        // With every permission the checker lists denied, the login screen must open
        // PermissionsActivity and must not save a location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionsChecker.PERMISSIONS);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        PermissionsActivity permissions = next(login, PermissionsActivity.class);
        assertNull(prefs.get("user_location", null));
        int[] denied = new int[PermissionsChecker.PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // A result with every entry denied must keep the screen open and show the Ask Again
        // button.
        permissions.onRequestPermissionsResult(0, PermissionsChecker.PERMISSIONS, denied);
        assertFalse(permissions.isFinishing());
        assertEquals(View.VISIBLE, permissions.findViewById(R.id.btnAskAgain).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
        // Once the permissions are granted, asking again must finish the permission screen.
        permissions.findViewById(R.id.btnAskAgain).performClick();
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheReply() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvForgotPass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.etEmailForgotPassword);
        Button submit = dialog.findViewById(R.id.btnSubmitFP);
        // An empty email is refused with a toast.
        submit.performClick();
        assertEquals("Please enter your email address to reset your password.", ShadowToast.getTextOfLatestToast());
        email.setText("nobody@example.com");
        submit.performClick();
        // No seeded user has this email, so the server's error must appear as a toast while the
        // dialog stays open.
        await(() -> "No account uses nobody@example.com".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        email.setText("ali@example.com");
        submit.performClick();
        await(() -> !dialog.isShowing());
        assertEquals("A password reset link was sent to ali@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inquiryPanelChecksItsFieldsSendsAndHides() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        SlidingUpPanelLayout panel = login.findViewById(R.id.sliding_layout);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        login.tvNeedAccount.performClick();
        settle(panel);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());

        login.btnSubmit.performClick();
        // Fields are checked in order: the name first, then the phone once the name and email are
        // filled.
        assertNotNull(login.etFullName.getError());
        login.etFullName.setText("Nadia");
        login.tvEmailAddress.setText("nadia@example.com");
        login.btnSubmit.performClick();
        assertNotNull(login.ecPhoneNo.getError());
        login.ecPhoneNo.setText("0300 1234567");
        login.etMessage.setText("We need ten accounts");
        // The server keeps every inquiry it receives, so one good submit must add exactly one
        // entry.
        int sent = server.inquiries.size();
        login.btnSubmit.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(sent + 1, server.inquiries.size());
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server builds the thanks from the name it was sent, so this also checks that the
        // name field's value reached it.
        assertTrue(shows(thanks.getWindow().getDecorView(), "Thank you Nadia, we will contact you soon"));
        thanks.dismiss();
        settle(panel);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());

        login.tvNeedAccount.performClick();
        settle(panel);
        // While the panel is open, back must close the panel and leave the activity running.
        login.onBackPressed();
        settle(panel);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        assertFalse(login.isFinishing());
    }

    /** The panel slides as it draws: advance the clock and scroll until it rests. */
    static void settle(SlidingUpPanelLayout panel) {
        // 100 frames of 16 ms move the clock 1.6 seconds. computeScroll after each frame applies
        // the next step of the slide.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
    }
}
