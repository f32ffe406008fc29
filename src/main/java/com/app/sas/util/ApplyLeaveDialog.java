/*
 * Shows a leave request dialog and exchanges its data with the server. initLeaveDialog builds the
 * form, shows it and then asks for the leave subjects. fetchDataCallback fills the spinner from
 * that reply and later reports the result of the submitted request. The chosen subject's id is
 * kept in leaveReasonId, and the two date buttons carry their dates as yyyy-MM-dd tags that are
 * read on submit. Replies are told apart by apiName, so the subjects request name, which includes
 * the user id, is rebuilt the same way in both places.
 */
package com.app.sas.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sas.R;
import com.app.sas.api.ApiCallBack;
import com.app.sas.api.ApiManager;
import com.app.sas.model.LeaveSubjectBean;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLeaveDialog implements ApiCallBack {
    Dialog dialog;
    AppCompatActivity activity;
    ArrayList<LeaveSubjectBean> leaveSubjectBeans;
    /**
     * Stays empty until a subject is selected after the list has loaded, and is sent as it stands.
     */
    String leaveReasonId = "";
    ApiCallBack apiCallBack;
    SharedPrefsHelper sharedPrefsHelper;
    Spinner spLeaveSubject;

    /**
     * An AppCompatActivity is needed because the date pickers are shown through its support
     * fragment manager.
     */
    public ApplyLeaveDialog(AppCompatActivity activity) {
        this.activity = activity;
        apiCallBack=this;
        sharedPrefsHelper=SharedPrefsHelper.getInstance();
    }

    public void initLeaveDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apply_leave);

        final Button btnLeaveFrom = (Button) dialog.findViewById(R.id.btnLeaveFrom);
        final Button btnLeaveTo = (Button) dialog.findViewById(R.id.btnLeaveTo);
        spLeaveSubject = (Spinner) dialog.findViewById(R.id.spLeaveSubject);
        final EditText etLeaveReason = (EditText) dialog.findViewById(R.id.etLeaveReason);
        final Button btnLeaveSubmit = (Button) dialog.findViewById(R.id.btnLeaveSubmit);

        spLeaveSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Selections made before the subjects arrive are ignored; pos indexes
                // leaveSubjectBeans because the adapter is built from that same list.
                if (leaveSubjectBeans != null)
                    leaveReasonId = leaveSubjectBeans.get(pos)._id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both dates start as today: the tags hold yyyy-MM-dd for the request, while the text
        // shows dd/MM/yyyy.
        Date date=new Date();
        String dateString=new SimpleDateFormat("yyyy-MM-dd").format(date);
        btnLeaveFrom.setTag(dateString);
        btnLeaveTo.setTag(dateString);
        btnLeaveFrom.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
        btnLeaveTo.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));

        btnLeaveFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each picker is given its own button, and submit reads the dates only from the
                // buttons' tags.
                DatePickerFragment frag = new DatePickerFragment(btnLeaveFrom);
                frag.show(activity.getSupportFragmentManager(), "datePicker");
            }
        });
        btnLeaveTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment frag = new DatePickerFragment(btnLeaveTo);
                frag.show(activity.getSupportFragmentManager(), "datePicker");
            }
        });
        btnLeaveSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = etLeaveReason.getText().toString();
                // A reason is required, and the date check and request only run once it is filled
                // in.
                if (message.isEmpty()) {
                    etLeaveReason.setError("Please enter a leave reason");
                    return;
                }

                String selectedDateFrom = btnLeaveFrom.getTag().toString();
                String selectedDateTo = btnLeaveTo.getTag().toString();
                try {
                    // Compares To against From: equal dates give 0 and pass, so a one-day leave is
                    // allowed, while a To date earlier than From gives a negative value and only
                    // marks the To button.
                    int compare = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDateTo).compareTo(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDateFrom));
                    System.out.println("-- compare: " + compare);
                    if (compare < 0) {
                        btnLeaveTo.setError("To date cant't be less than from date");
                    } else {
                        btnLeaveTo.setError(null);

                        RequestParams params = new RequestParams();

                        params.put("reason_id", leaveReasonId);
                        params.put("leave_reason", message);
                        params.put("user_id", sharedPrefsHelper.getUser()._id);
                        params.put("date_from", btnLeaveFrom.getTag().toString());
                        params.put("date_to", btnLeaveTo.getTag().toString());
                        new ApiManager("employeeLeave", "post", params, apiCallBack, activity).loadURL();
                    }
                } catch (ParseException e) {
                    // If a tag cannot be parsed, nothing is sent and only the stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        });

        // Width is forced to match the parent and height to wrap the content, and these attributes
        // are applied to the window after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // Subjects are requested after the dialog is shown, so the spinner stays empty until the
        // reply arrives; the user id travels in the query string and the params are null.
        new ApiManager("getLeaveSubjects?user_id=" + sharedPrefsHelper.getUser()._id, "post", null, apiCallBack, activity).loadURL();
    }

    @Override
    public void fetchDataCallback(String tag, String apiName, String response) {
        if (apiName.equalsIgnoreCase("getLeaveSubjects?user_id=" + sharedPrefsHelper.getUser()._id)) {
            try {
                // Expects a data array whose items each hold _id and reason; bad JSON or a missing
                // key lands in the catch and shows an error toast.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                leaveSubjectBeans = new ArrayList<>();
                for (int x = 0; x < jsonArray.length(); x++) {
                    String id = jsonArray.getJSONObject(x).getString("_id");
                    String reason = jsonArray.getJSONObject(x).getString("reason");
                    LeaveSubjectBean obj = new LeaveSubjectBean(id, reason);
                    leaveSubjectBeans.add(obj);
                }
                ArrayAdapter<LeaveSubjectBean> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, leaveSubjectBeans);
                spLeaveSubject.setAdapter(arrayAdapter);
            } catch (Exception e) {
                e.printStackTrace();
                new CustomToast(activity).showToast("Internal server error. JSON Exception", Toast.LENGTH_SHORT, 0);
            }
        } else if (apiName.equalsIgnoreCase("employeeLeave")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Both Success and Error close the form and show the server's msg in an info
                // dialog; any other status leaves the form open with no message.
                if (jsonObject.getString("status").equalsIgnoreCase("Success") || jsonObject.getString("status").equalsIgnoreCase("Error")) {
                    dialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Info")
                            .setMessage(jsonObject.getString("msg"))
                            .setPositiveButton("Done", null)
                            .create()
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                new CustomToast(activity).showToast("Internal server error. JSON Exception", Toast.LENGTH_SHORT, 0);
            }
        }
    }
}
