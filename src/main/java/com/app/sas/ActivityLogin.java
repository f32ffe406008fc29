/*
 * Signs a user in and, on a successful reply, stores the returned profile and copies the returned
 * attendance records into the local database, then moves to ActivityHome. The same screen also
 * posts a contact inquiry from a sliding panel and a password-reset request from a dialog. All
 * three requests go through ApiManager with this activity as the callback, and fetchDataCallback
 * tells the replies apart by API name. onResume sends the user to the permission screen while
 * permissions are missing, saves the current location, and skips the form when a user with a
 * non-empty id is already saved.
 */
package com.app.sas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sas.api.ApiCallBack;
import com.app.sas.api.ApiManager;
import com.app.sas.api.CustomSnakeBar;
import com.app.sas.database.Database;
import com.app.sas.model.AtendanceSynchBean;
import com.app.sas.model.UserBean;
import com.app.sas.permission.PermissionsActivity;
import com.app.sas.permission.PermissionsChecker;
import com.app.sas.util.CheckInternetConnection;
import com.app.sas.util.CustomToast;
import com.app.sas.util.GPSTracker;
import com.app.sas.util.HideShowKeypad;
import com.app.sas.util.OpenActivity;
import com.app.sas.util.SharedPrefsHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallBack itself, so every request started here reports back to fetchDataCallback.
 */
public class ActivityLogin extends Activity implements ApiCallBack {

    Button btnLogin,btnSubmit;
    CheckInternetConnection checkInternetConnection;
    CustomToast customToast;
    OpenActivity openActivity;
    EditText etUsernameLogin, etPasswordLogin;
    HideShowKeypad hideShowKeypad;
    CustomSnakeBar customSnakeBar;
    SharedPrefsHelper sharedPrefsHelper;
    Activity activity;
    /**
     * Holds this activity as the callback passed to each ApiManager; it is set in onCreate, before
     * any click can start a request.
     */
    ApiCallBack apiCallBack;
    Database database;
    /**
     * Holds the most recent forgot-password dialog; it is replaced each time initForgotPassDialog
     * runs and dismissed from fetchDataCallback only when the reset reply reports Success.
     */
    Dialog dialogFP;
    TextView tvNeedAccount;
    /**
     * Holds the inquiry form; the panel rests either hidden or expanded, because the slide
     * listener turns a collapse into hidden.
     */
    private SlidingUpPanelLayout mLayout;

    EditText etFullName,ecPhoneNo,tvEmailAddress,etMessage;

    @Override
    protected void onResume() {
        super.onResume();
        // Returns before any location or session work while a permission in
        // PermissionsChecker.PERMISSIONS is missing, so the check runs again each time the user
        // comes back from PermissionsActivity.
        if (new PermissionsChecker(activity).lacksPermissions(PermissionsChecker.PERMISSIONS)) {
            startActivity(new Intent(activity, PermissionsActivity.class));
            return;
        }

        GPSTracker gpsTracker = new GPSTracker(activity);
        if (gpsTracker.canGetLocation()) {
            System.out.println("-- login on resume : lat: "+gpsTracker.getLatitude()+" lng: "+gpsTracker.getLongitude());
            // Saves the location as one "lat,lng" string; when the tracker cannot get a location
            // nothing is saved, so any older value stays.
            sharedPrefsHelper.save("user_location", gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
            gpsTracker.stopUsingGPS();
        }

        // A saved user with a non-empty _id counts as a live session and goes straight to
        // ActivityHome; a null user or an empty id leaves the login form showing.
        if (sharedPrefsHelper.getUser() !=null) {

            if (!sharedPrefsHelper.getUser()._id.isEmpty()) {
                openActivity.open(ActivityHome.class, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the inquiry panel is expanded or anchored, back only collapses it, and the slide
        // listener then hides it; otherwise back behaves as usual.
        if (mLayout != null) {
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        checkInternetConnection = new CheckInternetConnection(this);
        customToast = new CustomToast(activity);
        openActivity = new OpenActivity(activity);
        hideShowKeypad = new HideShowKeypad(activity);
        customSnakeBar = CustomSnakeBar.getCustomSnakeBarInstance(activity);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        apiCallBack = this;

        // Creates the database here so that the login reply can insert attendance rows into it.
        database = new Database(activity);
        database.createDatabase();

        etUsernameLogin = (EditText) findViewById(R.id.etUsernameLogin);
        etPasswordLogin = (EditText) findViewById(R.id.etPasswordLogin);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvNeedAccount = (TextView) findViewById(R.id.tvNeedAccount);


        etFullName=(EditText)findViewById(R.id.etFullName);
        ecPhoneNo=(EditText)findViewById(R.id.ecPhoneNo);
        tvEmailAddress=(EditText)findViewById(R.id.tvEmailAddress);
        etMessage=(EditText)findViewById(R.id.etMessage);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fullName=etFullName.getText().toString(),email=tvEmailAddress.getText().toString(),
                        phoneNo=ecPhoneNo.getText().toString(),message=etMessage.getText().toString();
                // Checks the fields in order and stops at the first empty one, so each tap marks
                // only one error.
                if(fullName.isEmpty()){
                    etFullName.setError("Please enter your name");
                    return;
                }else if(email.isEmpty()){
                    tvEmailAddress.setError("Please enter your email");
                    return;
                }else if(phoneNo.isEmpty()){
                    ecPhoneNo.setError("Please enter your phone no");
                    return;
                }else if(message.isEmpty()){
                    etMessage.setError("Please enter a message");
                    return;
                }

                RequestParams params=new RequestParams();
                params.put("name",fullName);
                params.put("email",email);
                params.put("phone",phoneNo);
                params.put("message",message);
                // The reply arrives in fetchDataCallback under the name sendInquiry.
                new ApiManager("sendInquiry","post",params,apiCallBack,activity).loadURL();
            }
        });
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Starts hidden; the need-account link expands it.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        tvNeedAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("DataMap", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("DataMap", "onPanelStateChanged " + newState);
                // Turning a collapse into hidden means the panel never rests at its collapsed
                // height.
                if(newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        });

        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        // Prefills the username saved after the last successful login, or an empty string when
        // none has been saved.
        String last_user = sharedPrefsHelper.get("last_user_login", "");
        etUsernameLogin.setText(last_user);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUsernameLogin.getText().toString();
                String password = etPasswordLogin.getText().toString();

                // Checks the username before the password, so with both empty only the username
                // field shows an error.
                if (username.isEmpty())
                    etUsernameLogin.setError("Please enter username");
                else if (password.isEmpty())
                    etPasswordLogin.setError("Please enter password");
                else {
                    RequestParams params = new RequestParams();
                    params.put("username", username);
                    params.put("password", password);

                    new ApiManager("login", "post", params, apiCallBack, activity).loadURL();
                }
            }
        });

        TextView tvForgotPass = (TextView) findViewById(R.id.tvForgotPass);
        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initForgotPassDialog();
            }
        });

        // Saves the token only when it is non-null and not the literal text "null"; otherwise any
        // fcm_token saved earlier stays.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("DataMap", getString(R.string.msg_token_fmt, token));
        try {
            if(token!=null && !token.equalsIgnoreCase("null")) {
                sharedPrefsHelper.save("fcm_token",token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void fetchDataCallback(String tag, String apiName, String jsonData) {
        // Each branch reads status and msg from a JSON object; a missing key or malformed text
        // goes to that branch's JSONException handler, which shows a generic error.
        if (apiName.equals("login")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // The comparison ignores case, so "success" and "SUCCESS" both count.
                if (status.equalsIgnoreCase("Success")) {
                    String _id = jsonObject.getJSONObject("data").getString("_id");
                    String name = jsonObject.getJSONObject("data").getString("name");
                    String username = jsonObject.getJSONObject("data").getString("username");
                    String email = jsonObject.getJSONObject("data").getString("email");
                    String signup_from = jsonObject.getJSONObject("data").getString("signup_from");
                    String platform = jsonObject.getJSONObject("data").getString("platform");
                    String device_token = jsonObject.getJSONObject("data").getString("device_token");
                    String usertype = jsonObject.getJSONObject("data").getString("usertype");
                    String created_on = jsonObject.getJSONObject("data").getString("created_on");
                    String profile_pic = jsonObject.getJSONObject("data").getString("profile_pic");
                    String status_account = jsonObject.getJSONObject("data").getString("status");
                    String is_login = jsonObject.getJSONObject("data").getString("is_login");
                    String forgot_password_token = jsonObject.getJSONObject("data").getString("forgot_password_token");
                    String token_exp = jsonObject.getJSONObject("data").getString("token_exp");
                    String company_id = jsonObject.getJSONObject("data").getString("company_id");
                    String overview = jsonObject.getJSONObject("data").getString("overview");
                    String contact = jsonObject.getJSONObject("data").getString("contact");
                    String departement_name = jsonObject.getJSONObject("data").getString("departement_name");
                    String about_company = jsonObject.getJSONObject("data").getString("about_company");
                    String skype = jsonObject.getJSONObject("data").getString("skype");
                    String company_name = jsonObject.getJSONObject("data").getString("company_name");
                    // These defaults stay when the server values are missing or are not numbers.
                    double location_radius = 400;
                    double company_latitude = 25.3756434;
                    double company_longitude = 68.3491141;
                    // The three values are parsed in order inside one try, so a failure keeps the
                    // default for that value and for the ones after it; for example, if
                    // company_latitude is not numeric, the parsed radius is kept but both
                    // coordinates stay at their defaults.
                    try {
                        location_radius = Double.parseDouble(jsonObject.getJSONObject("data").getString("location_radius"));
                        company_latitude = Double.parseDouble(jsonObject.getJSONObject("data").getString("company_latitude"));
                        company_longitude = Double.parseDouble(jsonObject.getJSONObject("data").getString("company_longitude"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UserBean userBean = new UserBean(_id, name, username, email, signup_from, platform, device_token, usertype, created_on, profile_pic, status_account, is_login, forgot_password_token, token_exp, company_id, overview, contact, departement_name, about_company, skype, company_name, location_radius, company_latitude, company_longitude);
                    sharedPrefsHelper.saveUser(userBean);
                    // Saves the username as the field reads at this moment; onCreate later uses it
                    // to prefill the form.
                    sharedPrefsHelper.save("last_user_login", etUsernameLogin.getText().toString());
                    openActivity.open(ActivityHome.class, true);

                    // The loop below still runs in this same callback after ActivityHome is
                    // opened; each record in the attendance array becomes one local row, and an
                    // empty array inserts nothing.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("attendance");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        String a_id = jsonArray.getJSONObject(i).getString("_id");
                        String a_user_id = jsonArray.getJSONObject(i).getString("user_id");
                        String a_dateof = jsonArray.getJSONObject(i).getString("dateof");        //date
                        String a_time_in = jsonArray.getJSONObject(i).getString("time_in");
                        String a_time_out = jsonArray.getJSONObject(i).getString("time_out");
                        String a_time_diff = jsonArray.getJSONObject(i).getString("time_diff");  //time total
                        String a_type = jsonArray.getJSONObject(i).getString("type");
                        String a_location_checkin = jsonArray.getJSONObject(i).getString("location_checkin");
                        String a_location_checkout = jsonArray.getJSONObject(i).getString("location_checkout");
                        String a_location = jsonArray.getJSONObject(i).getString("location");
                        String a_user_ip = jsonArray.getJSONObject(i).getString("user_ip");
                        String a_device = jsonArray.getJSONObject(i).getString("device");
                        String a_imei = jsonArray.getJSONObject(i).getString("imei");
                        String a_created_time = jsonArray.getJSONObject(i).getString("created_time");
                        String a_updated_time = jsonArray.getJSONObject(i).getString("updated_time");
                        String a_user_agent = jsonArray.getJSONObject(i).getString("user_agent");
                        String a_check_in_image = jsonArray.getJSONObject(i).getString("check_in_image");
                        String a_check_out_image = jsonArray.getJSONObject(i).getString("check_out_image");
                        String a_sync_data = jsonArray.getJSONObject(i).getString("sync_data");
                        String a_checking_notify = jsonArray.getJSONObject(i).getString("checking_notify");
                        String a_break_type = jsonArray.getJSONObject(i).getString("break_type");
                        String a_break_msg = jsonArray.getJSONObject(i).getString("break_msg");

                        // getString returns a JSON null as the text "null", so it is turned into a
                        // Java null to mark a record with no time out.
                        if( a_time_out.equalsIgnoreCase("null") ) a_time_out = null;

                        // day_ended and day_ended_note are optional; when the keys are absent they
                        // give "false" and an empty note.
                        String isDayEnded = "false";
                        if (jsonArray.getJSONObject(i).has("day_ended"))
                            isDayEnded = jsonArray.getJSONObject(i).getString("day_ended");
                        String endDayNote = "";
                        if (jsonArray.getJSONObject(i).has("day_ended_note"))
                            endDayNote = jsonArray.getJSONObject(i).getString("day_ended_note");

                        AtendanceSynchBean atendanceSynchBean = new AtendanceSynchBean(0, Integer.parseInt(a_user_id), a_dateof, a_time_in, a_time_out, a_type, a_location, a_user_ip, a_device, a_imei, a_created_time, a_updated_time, a_user_agent, a_check_in_image, a_check_out_image, 1, 0, a_time_diff, a_location_checkin, a_location_checkout, a_break_type, a_break_msg, isDayEnded, endDayNote);
                        long inserted_att_row_id = database.insertAttendance(atendanceSynchBean);

                        // The new row id is saved for each record of type checking, so with
                        // several such records the last one in the array wins.
                        if(a_type.equalsIgnoreCase("checking")) {
                            sharedPrefsHelper.save("last_inserted_row_id", inserted_att_row_id);
                        }
                    }
                } else {
                    // On any other status the server's message is shown and nothing is stored.
                    customSnakeBar.showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                customSnakeBar.showToast("Internal server error. JSON Exception");
            }

        }
        else if (apiName.equals("forgotPassword")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // Closes the dialog only on success, so after a failure the user can correct the
                // email; the server message is shown either way.
                if( status.equalsIgnoreCase("Success") ) {
                    dialogFP.dismiss();
                }
                customToast.showToast(msg, Toast.LENGTH_SHORT, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                customToast.showToast("Internal server error. JSON Exception", Toast.LENGTH_SHORT, 0);
            }
        }
        else if (apiName.equals("sendInquiry")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // Only a Success status opens a confirmation that shows the server message.
                if( status.equalsIgnoreCase("Success") ) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(msg)
                            .setPositiveButton("Got It",null)
                            .create();
                    // Dismissing the confirmation hides the inquiry panel again.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    });
                    alertDialog.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                customToast.showToast("Internal server error. JSON Exception", Toast.LENGTH_SHORT, 0);
            }

        }
    }

    /**
     * Builds and shows a new reset dialog on each call and stores it in dialogFP, so the reply
     * handler can close it.
     */
    public void initForgotPassDialog() {
        dialogFP = new Dialog(activity);
        dialogFP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFP.setContentView(R.layout.dialog_forgot_password);
        final EditText etEmailForgotPassword = (EditText) dialogFP.findViewById(R.id.etEmailForgotPassword);
        Button btnSubmitFP = (Button) dialogFP.findViewById(R.id.btnSubmitFP);
        btnSubmitFP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmailForgotPassword.getText().toString();
                // Rejects an empty email here without sending a request.
                if (email.isEmpty()) {
                    customToast.showToast("Please enter your email address to reset your password.", Toast.LENGTH_SHORT, 0);
                } else {
                    RequestParams params = new RequestParams();
                    params.put("email", email);
                    new ApiManager("forgotPassword", "post", params, apiCallBack, activity).loadURL();
                }
            }
        });
        // Replaces the dialog's default window background, so only the layout's own content is
        // drawn.
        dialogFP.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFP.show();
    }
}
