/*
 * Records a check in or check out with a photo. onCreate launches the system camera at once.
 * onActivityResult writes the returned bitmap as a JPEG in app storage. It then either inserts a
 * new "checking" row and saves that row's id under last_inserted_row_id, or updates the row with
 * the saved id with the check out time, place, photo and ActivityHome's day-end flag and note. The
 * branch rests on ActivityHome.checkInOrCheckout, which must be set before this screen starts, and
 * both branches end by opening a fresh ActivityHome.
 */
package com.app.sas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.sas.database.Database;
import com.app.sas.model.AtendanceSynchBean;
import com.app.sas.util.CustomToast;
import com.app.sas.util.OpenActivity;
import com.app.sas.util.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes the photo of a check in or check out (ActivityHome.checkInOrCheckout) and records the
 * attendance with it, then goes back to ActivityHome. Without a photo nothing is recorded.
 */
public class ActivityCapture extends Activity {

    static final int REQUEST_PHOTO = 1;
    SharedPrefsHelper sharedPrefsHelper;
    CustomToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        customToast = new CustomToast(this);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_IMAGE_CAPTURE without an output URI returns a small preview bitmap in the "data"
        // extra. A cancel or a missing extra both leave photo null.
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo == null) {
            customToast.showToast("No photo taken, attendance not recorded", Toast.LENGTH_SHORT, 0);
            finish();
            return;
        }
        Date now = new Date();
        // The millisecond timestamp keeps names distinct per capture, for example
        // attendance_123456.jpg.
        File image = new File(getFilesDir(), "attendance_" + now.getTime() + ".jpg");
        // A failed write is only logged; the attendance is still recorded with this path.
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String time = new SimpleDateFormat("HH:mm:ss").format(now);
        String location = sharedPrefsHelper.get("user_location", "");
        Database database = new Database(this);
        String msg;
        if (ActivityHome.checkInOrCheckout == 1) {
            String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            AtendanceSynchBean bean = new AtendanceSynchBean(0, Integer.parseInt(sharedPrefsHelper.getUser()._id), new SimpleDateFormat("yyyy-MM-dd").format(now), time, null, "checking", location, "", Build.MODEL, "", created, created, "Android", image.getPath(), "", 0, 0, "", location, "", "", "", "false", "");
            // The id is kept so the matching check out can update this same row. insertAttendance
            // returns -1 on failure, and that value would be saved too.
            sharedPrefsHelper.save("last_inserted_row_id", database.insertAttendance(bean));
            msg = "Checked in at " + time;
        } else {
            // With no saved id the value falls back to 0, which no AUTOINCREMENT row has, so the
            // update then changes nothing.
            database.updateCheckOut(sharedPrefsHelper.get("last_inserted_row_id", 0L), time, location, image.getPath(), String.valueOf(ActivityHome.day_ended), ActivityHome.day_ended_note);
            msg = "Checked out at " + time;
        }
        customToast.showToast(msg, Toast.LENGTH_SHORT, 1);
        new OpenActivity(this).open(ActivityHome.class, true);
    }
}
