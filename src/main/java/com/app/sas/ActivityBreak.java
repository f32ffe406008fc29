/*
 * Records one break as an attendance row. onCreate stamps the start time and shows the type and
 * message that BreakDialog left in its static fields. The end button builds an AtendanceSynchBean
 * of type "break" that holds both times, inserts it through Database and finishes the screen.
 * Leaving the screen any other way writes nothing.
 */
package com.app.sas;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sas.database.Database;
import com.app.sas.model.AtendanceSynchBean;
import com.app.sas.util.BreakDialog;
import com.app.sas.util.CustomToast;
import com.app.sas.util.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the break chosen in BreakDialog and when it began; ending it records the break as an
 * attendance row and goes back.
 */
public class ActivityBreak extends Activity {

    /**
     * Set once in onCreate. endBreak takes the row's date and time_in from it, so a break that
     * runs past midnight keeps the start day's date.
     */
    Date breakStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break);
        breakStart = new Date();
        ((TextView) findViewById(R.id.tvBreakType)).setText(BreakDialog.breakType);
        ((TextView) findViewById(R.id.tvBreakMessage)).setText(BreakDialog.breakMessage);
        ((TextView) findViewById(R.id.tvBreakStart)).setText("Since " + new SimpleDateFormat("hh:mm a").format(breakStart));
        findViewById(R.id.btnEndBreak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endBreak();
            }
        });
    }

    void endBreak() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        Date now = new Date();
        // 24-hour time with seconds, so a break ending at 1:05 pm is stored as 13:05:00, while the
        // screen shows the start time as 01:05 PM.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        String location = sharedPrefsHelper.get("user_location", "");
        // The user id is the saved user's _id parsed as an int, so with no saved user, or a
        // non-numeric id, this line throws before anything is stored.
        AtendanceSynchBean bean = new AtendanceSynchBean(0, Integer.parseInt(sharedPrefsHelper.getUser()._id), new SimpleDateFormat("yyyy-MM-dd").format(breakStart), time.format(breakStart), time.format(now), "break", location, "", Build.MODEL, "", created, created, "Android", "", "", 0, 0, "", location, location, BreakDialog.breakType, BreakDialog.breakMessage, "false", "");
        // The new row's id is not saved under last_inserted_row_id, so a later check out still
        // updates the check in row rather than this break.
        new Database(this).insertAttendance(bean);
        new CustomToast(this).showToast("Break recorded", Toast.LENGTH_SHORT, 1);
        finish();
    }
}
