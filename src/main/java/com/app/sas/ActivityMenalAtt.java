/*
 * Lets the user file a manual attendance entry made of a picked date, a time in, a time out and a
 * required note. Each picker writes its value into the text of the button that opened it, and
 * submit reads those button texts back. Submit converts the date to yyyy-MM-dd and posts the
 * values, with the saved user's id, to the manualAttendance API. The reply comes back to
 * fetchDataCallback, which shows the server message in a dialog.
 */
package com.app.sas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sas.api.ApiCallBack;
import com.app.sas.api.ApiManager;
import com.app.sas.util.CustomToast;
import com.app.sas.util.DatePickerFragment;
import com.app.sas.util.GloabalView;
import com.app.sas.util.OpenActivity;
import com.app.sas.util.SharedPrefsHelper;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMenalAtt extends AppCompatActivity implements View.OnClickListener, ApiCallBack {

    EditText etAttNote;
    Button btnDate,btnTimeIn,btnTimeOut,btnSubmit;
    Activity activity;
    CustomToast customToast;
    OpenActivity openActivity;
    SharedPrefsHelper sharedPrefsHelper;
    ApiCallBack apiCallBack;
    /**
     * Start values for the time picker; they are reset to the current time each time a picker
     * opens and then overwritten by the chosen time.
     */
    int hour;
    int minute;
    View topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menual_att);
        getSupportActionBar().hide();
        activity=this;
        customToast=new CustomToast(this);
        apiCallBack=this;
        openActivity=new OpenActivity(activity);
        sharedPrefsHelper=SharedPrefsHelper.getInstance();

        topBarView = findViewById(R.id.topBarView);
        new GloabalView(activity,topBarView, GloabalView.SelectedTopBarView.GENERAL);

        btnDate=(Button)findViewById(R.id.btnDate);
        btnTimeIn=(Button)findViewById(R.id.btnTimeIn);
        btnTimeOut=(Button)findViewById(R.id.btnTimeOut);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        etAttNote=(EditText)findViewById(R.id.etAttNote);

        btnDate.setOnClickListener(this);
        btnTimeIn.setOnClickListener(this);
        btnTimeOut.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Back opens ActivityHome instead of using the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        openActivity.open(ActivityHome.class,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnDate:
                // The fragment gets the button so the chosen date can be shown on it; submit reads
                // that text back.
                DatePickerFragment newFragment = new DatePickerFragment(btnDate);
                 newFragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.btnTimeIn:
                setTimeByTimePicker(btnTimeIn);
                break;
            case R.id.btnTimeOut:
                setTimeByTimePicker(btnTimeOut);
                break;
            case R.id.btnSubmit:
                String date=btnDate.getText().toString();
                String timeIn=btnTimeIn.getText().toString();
                String timeOut=btnTimeOut.getText().toString();
                String note=etAttNote.getText().toString();

                // Checks the note first and on its own, so an empty note is reported even when
                // other fields are also empty.
                if(note.isEmpty()){
                    etAttNote.setError("Please enter your note");
                    customToast.showToast("Please enter your note",Toast.LENGTH_SHORT,0);
                    return;
                }

                // Any empty button text stops the request and shows one general message.
                if(date.isEmpty() || timeIn.isEmpty() || timeOut.isEmpty()){
                    customToast.showToast("All fields are required",Toast.LENGTH_SHORT,0);
                }else{
                    RequestParams params=new RequestParams();
                    try {
                        // Converts the picked date from day/month/year, where the month may have
                        // one digit, to year-month-day with padded fields; if parsing fails, the
                        // text is sent unchanged.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy");
                        Date date1 = simpleDateFormat.parse(date);
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        date = simpleDateFormat.format(date1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("dateof",date);
                    params.put("time_in",timeIn);
                    params.put("time_out",timeOut);
                    params.put("note",note);
                    // Reads the id from the user stored at login.
                    params.put("user_id",sharedPrefsHelper.getUser()._id);

                    new ApiManager("manualAttendance","post",params,apiCallBack,activity).loadURL();
                }

                break;
        }
    }

    /**
     * Opens a time picker that starts at the current time in 12-hour mode and writes the chosen
     * time into both the text and the tag of the given button.
     */
    public void setTimeByTimePicker(final Button button){
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,R.style.DatePickerTheme,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        hour = hourOfDay;
                        // The parameter minute hides the field of the same name, so the field is
                        // reached through the outer instance.
                        ActivityMenalAtt.this.minute = minute;
                        String AM_PM="AM";
                        // Converts the 24-hour value to 12-hour form: 17 becomes 5 PM, 0 becomes
                        // 12 AM, 12 stays 12 PM, and 1 to 11 stay AM.
                        if( hour > 12) {
                            hour = hour - 12;
                            AM_PM="PM";
                        }
                        else if(hour == 0) hour = hour + 12;
                        else if(hour == 12) AM_PM="PM";

                        String str_minutes=String.valueOf(minute);
                        // Pads single-digit minutes, so 5 minutes reads "05".
                        if(minute < 10 ) str_minutes="0"+minute;
                        String curTime=hour+":"+str_minutes+" "+AM_PM;
                        try {
                            // The text is parsed and re-formatted with English AM/PM markers and
                            // digits, which pads the hour, e.g. "5:05 PM" becomes "05:05 PM". If
                            // parsing fails, the unpadded text is kept.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date = simpleDateFormat.parse(curTime);
                            curTime = simpleDateFormat.format(date);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        button.setText(curTime);
                        // The tag keeps the same time text as the label.
                        button.setTag(button.getText().toString());
                    }
                }, hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    @Override
    public void fetchDataCallback(String tag, String apiName, String jsonData) {
        // Matches the API name ignoring case; both outcomes show the server's msg, with the app
        // name as the title on success and "Error" otherwise.
        if(apiName.equalsIgnoreCase("manualAttendance")){
            try {
                JSONObject jsonObject=new JSONObject(jsonData);
                String status=jsonObject.getString("status");

                if(status.equalsIgnoreCase("Success")){

                    AlertDialog alertDialog=new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(jsonObject.getString("msg"))
                            .setPositiveButton("Done",null)
                            .create();
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                    alertDialog.show();

                }else{

                    AlertDialog alertDialog=new AlertDialog.Builder(activity)
                            .setTitle("Error")
                            .setMessage(jsonObject.getString("msg"))
                            .setPositiveButton("Done",null)
                            .create();
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                    alertDialog.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Shown when the reply is not valid JSON or lacks status or msg.
                customToast.showToast("Internal server error. JSON Exception",Toast.LENGTH_SHORT,0);
            }
        }
    }
}
