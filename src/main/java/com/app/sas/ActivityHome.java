package com.app.sas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sas.qrscan.CameraTestActivity;
import com.app.sas.util.ApplyLeaveDialog;
import com.app.sas.util.BreakDialog;

/**
 * The hub after login: check in, check out, break, leave, manual attendance and notifications.
 */
public class ActivityHome extends AppCompatActivity implements View.OnClickListener {

    /** 1 for a check in, 2 for a check out; read by CameraTestActivity and ActivityCapture. */
    public static int checkInOrCheckout = 0;
    /** Set when a check out comes after the company's day end time, with the reason given. */
    public static boolean day_ended = false;
    public static String day_ended_note = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : new int[]{R.id.btnCheckIn, R.id.btnCheckOut, R.id.btnBreak, R.id.btnApplyLeave, R.id.btnManualAtt, R.id.btnNotifications})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCheckIn:
            case R.id.btnCheckOut:
                checkInOrCheckout = view.getId() == R.id.btnCheckIn ? 1 : 2;
                startActivity(new Intent(this, CameraTestActivity.class));
                break;
            case R.id.btnBreak:
                new BreakDialog(this).initBreakDialog();
                break;
            case R.id.btnApplyLeave:
                new ApplyLeaveDialog(this).initLeaveDialog();
                break;
            case R.id.btnManualAtt:
                startActivity(new Intent(this, ActivityMenalAtt.class));
                break;
            case R.id.btnNotifications:
                startActivity(new Intent(this, ActivityNotifications.class));
                break;
        }
    }
}
