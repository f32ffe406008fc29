/*
 * Shows a break dialog with a fixed list of three break types and a message field, and on a valid
 * submit closes it and opens ActivityBreak. The chosen type and message are kept in the public
 * static fields breakType and breakMessage rather than passed along, so they stay readable after
 * the dialog is gone.
 */
package com.app.sas.util;

import android.app.Activity;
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

import com.app.sas.ActivityBreak;
import com.app.sas.R;

public class BreakDialog {
    Dialog dialog;
    Activity activity;
    Spinner spLeaveSubject;
    OpenActivity openActivity;
    CustomToast customToast;
    /**
     * Static, so values persist across dialogs and instances; breakType starts empty and is set
     * only by the spinner.
     */
    public static String breakType = "", breakMessage = "";

    public BreakDialog(Activity activity) {
        this.activity = activity;
        openActivity = new OpenActivity(activity);
        customToast = new CustomToast(activity);
    }

    public void initBreakDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_break_reason);

        spLeaveSubject = (Spinner) dialog.findViewById(R.id.spLeaveSubject);
        final EditText etLeaveReason = (EditText) dialog.findViewById(R.id.etLeaveReason);
        final Button btnLeaveSubmit = (Button) dialog.findViewById(R.id.btnLeaveSubmit);
        final String breakTypes[] = {"Lunch", "Personal", "Emergency"};

        spLeaveSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes breakTypes directly because the adapter below is built from the same
                // array.
                if (breakTypes != null)
                    breakType = breakTypes[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, breakTypes);
        spLeaveSubject.setAdapter(arrayAdapter);
        btnLeaveSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers the case where no selection event has set breakType yet.
                if (breakType.isEmpty()) {
                    customToast.showToast("Please select a break type", Toast.LENGTH_SHORT, 0);
                    return;
                }
                breakMessage = etLeaveReason.getText().toString();
                // A message is required for every break type except lunch
                if (!breakType.equalsIgnoreCase("lunch") && breakMessage.isEmpty()) {
                    etLeaveReason.setError("Please enter a message");
                    return;
                }
                dialog.dismiss();
                openActivity.open(ActivityBreak.class, false);
            }
        });

        // Same sizing as the leave dialog: full width and content height, applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
