/*
 * Drives ActivityHome through Robolectric against the shared server started in AppTest. The tests
 * cover a check in, a rejected QR code, an offline scan with no photo, a late check out and a
 * break, plus moving to manual attendance and notifications. Each test logs in first, then moves
 * between screens by building the expected class from the intent the current activity started. The
 * scan and takePhoto helpers feed results back where the scanner and camera apps would reply, and
 * row reads a stored attendance row.
 */
package com.app.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.sas.database.Database;
import com.app.sas.qrscan.CameraTestActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /** Taps the button on Home and hands the scanned code back to the scan screen. */
    static CameraTestActivity scan(ActivityHome home, int button, String code) {
        home.findViewById(button).performClick();
        CameraTestActivity scanner = next(home, CameraTestActivity.class);
        // The scan screen launches the scanner when created. That intent is fetched so a
        // successful scan result can be returned to it.
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        return scanner;
    }

    static void takePhoto(CameraTestActivity scanner, boolean taken) {
        ActivityCapture capture = next(scanner, ActivityCapture.class);
        Intent camera = shadowOf(capture).getNextStartedActivity();
        // A 4 by 4 bitmap is enough for ActivityCapture to save a JPEG. On a cancel the extra is
        // still attached but ignored, because the result code is not RESULT_OK.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(capture).receiveResult(camera, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, photo);
    }

    static Cursor row(long id) {
        Cursor row = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT type, time_out, check_in_image, check_out_image, day_ended, day_ended_note, break_type, break_msg FROM attendance WHERE _id = ?", new String[]{String.valueOf(id)});
        // Fails the test when no row has the id, before any column is read.
        assertTrue(row.moveToFirst());
        return row;
    }

    @Test
    public void checkInWithTheCompanyCodeRecordsACheckingRow() throws Exception {
        ActivityHome home = login("ali", "ali123");
        // The id saved before the scan is the baseline; a new AUTOINCREMENT insert must give a
        // higher one.
        long serverRow = prefs.get("last_inserted_row_id", 0L);
        CameraTestActivity scanner = scan(home, R.id.btnCheckIn, server.qrCode);
        // The scan screen finishes only after the server's reply is handled, so the main looper is
        // run until then.
        await(scanner::isFinishing);
        takePhoto(scanner, true);
        long id = prefs.get("last_inserted_row_id", 0L);
        assertTrue(id > serverRow);
        try (Cursor row = row(id)) {
            assertEquals("checking", row.getString(0));
            // time_out stays NULL on a check in row until a check out fills it.
            assertTrue(row.isNull(1));
            assertTrue(row.getString(2).endsWith(".jpg"));
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndRecordsNothing() throws Exception {
        ActivityHome home = login("ali", "ali123");
        CameraTestActivity scanner = scan(home, R.id.btnCheckIn, "SOMEONE-ELSE");
        // The toast text arrives with the server's reply, so the looper runs until it shows.
        await(() -> "This is not your company's QR code".equals(ShadowToast.getTextOfLatestToast()));
        // No capture screen was started, so no attendance can be recorded.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void offlineTheScanGoesStraightToThePhotoAndNoPhotoRecordsNothing() throws Exception {
        ActivityHome home = login("ali", "ali123");
        long before = prefs.get("last_inserted_row_id", 0L);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline; the scan screen then finishes
        // without waiting for any reply.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CameraTestActivity scanner = scan(home, R.id.btnCheckIn, "ANY");
        assertTrue(scanner.isFinishing());
        takePhoto(scanner, false);
        // A cancelled camera leaves the saved id unchanged, which shows that no row was inserted.
        assertEquals(before, prefs.get("last_inserted_row_id", 0L));
    }

    @Test
    public void aLateCheckOutAsksForAReasonAndRecordsIt() throws Exception {
        ActivityHome home = login("ali", "ali123");
        long open = prefs.get("last_inserted_row_id", 0L);
        // A day end of midnight makes any check out late, so the reason dialog opens. The finally
        // block restores the usual end time because later tests share the same server.
        server.dayEndTime = "00:00:00";
        try {
            CameraTestActivity scanner = scan(home, R.id.btnCheckOut, server.qrCode);
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog late = ShadowDialog.getLatestDialog();
            late.findViewById(R.id.btnCheckout).performClick();
            // An empty reason is refused with an error on the field, and no photo step starts.
            assertNotNull(((EditText) late.findViewById(R.id.etLateReason)).getError());
            ((EditText) late.findViewById(R.id.etLateReason)).setText("Stock count");
            late.findViewById(R.id.btnCheckout).performClick();
            takePhoto(scanner, true);
        } finally {
            server.dayEndTime = "18:00:00";
        }
        // The check out updates the row whose id was saved before it, so that row now holds the
        // time, the photo, the flag and the note.
        try (Cursor row = row(open)) {
            assertNotNull(row.getString(1));
            assertTrue(row.getString(3).endsWith(".jpg"));
            // day_ended holds the boolean's string form.
            assertEquals("true", row.getString(4));
            assertEquals("Stock count", row.getString(5));
        }
    }

    @Test
    public void aBreakNeedsAMessageExceptLunchAndIsRecordedWhenEnded() throws Exception {
        ActivityHome home = login("ali", "ali123");
        home.findViewById(R.id.btnBreak).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner types = dialog.findViewById(R.id.spLeaveSubject);
        // The listener is called directly with position 1, a type other than Lunch, which needs a
        // message; position 0 below is Lunch.
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        dialog.findViewById(R.id.btnLeaveSubmit).performClick();
        assertNotNull(((EditText) dialog.findViewById(R.id.etLeaveReason)).getError());
        // The refused submit starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        types.getOnItemSelectedListener().onItemSelected(types, null, 0, 0);
        dialog.findViewById(R.id.btnLeaveSubmit).performClick();
        ActivityBreak onBreak = next(home, ActivityBreak.class);
        onBreak.findViewById(R.id.btnEndBreak).performClick();
        assertTrue(onBreak.isFinishing());
        // Only break rows have type 'break'; check in rows use 'checking'.
        try (Cursor rows = new Database(onBreak).getReadableDatabase()
                .rawQuery("SELECT break_type, time_in, time_out FROM attendance WHERE type = 'break'", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("Lunch", rows.getString(0));
            assertNotNull(rows.getString(2));
        }
    }

    @Test
    public void homeOpensManualAttendanceWhoseTopBarLeadsBackAndNotifications() throws Exception {
        ActivityHome home = login("ali", "ali123");
        home.findViewById(R.id.btnManualAtt).performClick();
        ActivityMenalAtt manual = next(home, ActivityMenalAtt.class);
        // The top bar's back control calls onBackPressed, and the test expects the manual screen
        // to start Home from it.
        manual.findViewById(R.id.ivBack).performClick();
        next(manual, ActivityHome.class);
        home.findViewById(R.id.btnNotifications).performClick();
        next(home, ActivityNotifications.class);
    }
}
