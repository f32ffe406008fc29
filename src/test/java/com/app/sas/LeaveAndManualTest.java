/*
 * Drives the leave dialog on the home screen and the manual attendance screen through their real
 * views. It checks the field errors shown before anything is sent, then what the server stored or
 * answered. pickDate and pickTime act as a user who taps a date or time button and chooses a value
 * in the picker that opens. sendManualAttendance holds the manual attendance steps that two tests
 * share. Every check on a server reply goes through await, and alertShows looks only at the most
 * recent dialog.
 */
package com.app.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sas.database.Database;
import com.app.sas.util.DatePickerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class LeaveAndManualTest extends AppTest {

    /** Taps the date button and picks the date in its picker. */
    static void pickDate(AppCompatActivity activity, Button button, int year, int month, int day) {
        button.performClick();
        // The click only queues the fragment transaction, so it is run here first; without this,
        // findFragmentByTag would not yet find the picker.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, year, month, day);
    }

    /** Taps the time button and sets the hour, at five past, in its picker. */
    static void pickTime(Button button, int hour) {
        button.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is fixed at 5, so hour 17 is expected to show as 05:05 PM on the button.
        picker.updateTime(hour, 5);
        // Pressing the positive button is what reports the time to the picker's listener;
        // updateTime alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static boolean alertShows(String message) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The isShowing check rules out an alert that has already been dismissed.
        return latest instanceof AlertDialog && latest.isShowing() && shows(latest.getWindow().getDecorView(), message);
    }

    @Test
    public void leaveListsTheReasonsChecksTheFormAndShowsTheReply() throws Exception {
        ActivityHome home = login("ali", "ali123");
        home.findViewById(R.id.btnApplyLeave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.spLeaveSubject);
        // A count of three means the three leave reasons the server seeds have loaded.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 3);
        // Position 1 is the second reason, which the server numbers 2, and the stored leave must
        // carry that id.
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);

        dialog.findViewById(R.id.btnLeaveSubmit).performClick();
        EditText reason = dialog.findViewById(R.id.etLeaveReason);
        assertNotNull(reason.getError());
        reason.setText("Family wedding");
        Button from = dialog.findViewById(R.id.btnLeaveFrom), to = dialog.findViewById(R.id.btnLeaveTo);
        // Android date pickers count months from 0, so 0 is January. A to-date two days before the
        // from-date must be flagged on the to button.
        pickDate(home, from, 2027, 0, 12);
        pickDate(home, to, 2027, 0, 10);
        // The list size taken before the refused submit is the index of the leave that the next,
        // valid submit adds.
        int stored = server.leaves.size();
        dialog.findViewById(R.id.btnLeaveSubmit).performClick();
        assertNotNull(to.getError());

        pickDate(home, to, 2027, 0, 14);
        dialog.findViewById(R.id.btnLeaveSubmit).performClick();
        // The server counts 2 days between the 12th and the 14th, then adds 1 for the first day,
        // which gives 3.
        await(() -> alertShows("Leave applied for 3 day(s)"));
        Map<String, Object> leave = server.leaves.get(stored);
        assertEquals("2", leave.get("reason_id"));
        assertEquals("2027-01-12", leave.get("date_from"));
        assertEquals("7", leave.get("user_id"));
    }

    /** Logs in and sends manual attendance for the day in March 2026, from 9:05 to 17:05. */
    ActivityMenalAtt sendManualAttendance(int day) throws InterruptedException {
        login("ali", "ali123");
        ActivityMenalAtt manual = Robolectric.buildActivity(ActivityMenalAtt.class).setup().get();
        manual.btnSubmit.performClick();
        assertNotNull(manual.etAttNote.getError());

        // Month 2 is March.
        pickDate(manual, manual.btnDate, 2026, 2, day);
        pickTime(manual.btnTimeIn, 9);
        pickTime(manual.btnTimeOut, 17);
        assertEquals("05:05 PM", manual.btnTimeOut.getText().toString());
        manual.etAttNote.setText("Visited a client");
        manual.btnSubmit.performClick();
        // The expected text pads the day with one 0, so this helper only fits days 1 to 9.
        await(() -> alertShows("Manual attendance saved for 2026-03-0" + day));
        return manual;
    }

    @Test
    public void manualAttendanceIsSentAndComesBackAtTheNextLogin() throws Exception {
        ActivityMenalAtt manual = sendManualAttendance(5);
        // With the saved user cleared, the next login runs as a fresh one, and it must bring the
        // manual row back into the local database.
        prefs.saveUser(null);
        login("ali", "ali123");
        try (Cursor rows = new Database(manual).getReadableDatabase().rawQuery(
                "SELECT time_in, time_out FROM attendance WHERE dateof = '2026-03-05' AND type = 'manual'", null)) {
            // moveToLast takes the newest matching row, and 09:05 AM is the time-in that the
            // helper picked.
            assertTrue(rows.moveToLast());
            assertEquals("09:05 AM", rows.getString(0));
        }
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void manualAttendanceSendsEnglishDigitsAndMarkersOnAnArabicDevice() throws Exception {
        // The helper still expects 2026-03-06 in ASCII digits, so under the Arabic Egypt locale
        // the date must not be sent in local digits.
        sendManualAttendance(6);
    }
}
