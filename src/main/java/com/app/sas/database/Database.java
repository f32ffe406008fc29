/*
 * SQLite helper for the file sas.db at schema version 1. onCreate builds the attendance table when
 * the file is first opened. insertAttendance copies every bean field into a new row, and
 * updateCheckOut later fills the check out columns of a row found by its _id. Screens create a
 * fresh helper for each use, and every write goes through getWritableDatabase, which creates the
 * file on the first call.
 */
package com.app.sas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.sas.model.AtendanceSynchBean;

/**
 * Local store of attendance rows, one column per AtendanceSynchBean field.
 */
public class Database extends SQLiteOpenHelper {

    public static final String TABLE_ATTENDANCE = "attendance";

    public Database(Context context) {
        // Raising this version would run onUpgrade, which leaves the existing table as it is.
        super(context, "sas.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the value insertAttendance returns and updateCheckOut matches on. day_ended is
        // TEXT, so it holds strings such as "true" or "false".
        db.execSQL("CREATE TABLE " + TABLE_ATTENDANCE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, dateof TEXT, time_in TEXT, time_out TEXT, type TEXT, location TEXT, user_ip TEXT, device TEXT, imei TEXT, created_time TEXT, updated_time TEXT, user_agent TEXT, check_in_image TEXT, check_out_image TEXT, is_uploaded INTEGER, is_on_break INTEGER, time_diff TEXT, location_checkin TEXT, location_checkout TEXT, break_type TEXT, break_msg TEXT, day_ended TEXT, day_ended_note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDatabase() {
        // Opening for writing creates the file and runs onCreate when the file is missing.
        getWritableDatabase();
    }

    /**
     * Returns the new row's id, or -1 when the insert fails.
     */
    public long insertAttendance(AtendanceSynchBean bean) {
        // _id is not put, so SQLite assigns the next id and any id the bean carries is not
        // written.
        ContentValues values = new ContentValues();
        values.put("user_id", bean.user_id);
        values.put("dateof", bean.dateof);
        values.put("time_in", bean.time_in);
        values.put("time_out", bean.time_out);
        values.put("type", bean.type);
        values.put("location", bean.location);
        values.put("user_ip", bean.user_ip);
        values.put("device", bean.device);
        values.put("imei", bean.imei);
        values.put("created_time", bean.created_time);
        values.put("updated_time", bean.updated_time);
        values.put("user_agent", bean.user_agent);
        values.put("check_in_image", bean.check_in_image);
        values.put("check_out_image", bean.check_out_image);
        values.put("is_uploaded", bean.is_uploaded);
        values.put("is_on_break", bean.is_on_break);
        values.put("time_diff", bean.time_diff);
        values.put("location_checkin", bean.location_checkin);
        values.put("location_checkout", bean.location_checkout);
        values.put("break_type", bean.break_type);
        values.put("break_msg", bean.break_msg);
        values.put("day_ended", bean.day_ended);
        values.put("day_ended_note", bean.day_ended_note);
        return getWritableDatabase().insert(TABLE_ATTENDANCE, null, values);
    }

    /**
     * Closes the open attendance row with the given id.
     */
    public void updateCheckOut(long rowId, String timeOut, String locationCheckout, String checkOutImage, String dayEnded, String dayEndedNote) {
        // Only these five check out columns change; time_in, the check in photo and the check in
        // location stay as inserted.
        ContentValues values = new ContentValues();
        values.put("time_out", timeOut);
        values.put("location_checkout", locationCheckout);
        values.put("check_out_image", checkOutImage);
        values.put("day_ended", dayEnded);
        values.put("day_ended_note", dayEndedNote);
        // The id is bound as a string argument. When no row has it, nothing changes and no error
        // is raised.
        getWritableDatabase().update(TABLE_ATTENDANCE, values, "_id = ?", new String[]{String.valueOf(rowId)});
    }
}
