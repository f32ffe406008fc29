/*
 * Repeats runtime permission requests until every permission in PermissionsChecker.PERMISSIONS is
 * granted. requestMissingPermissions collects the ones PermissionsChecker reports as lacking, then
 * either finishes or asks for them in one system request. onRequestPermissionsResult finishes when
 * every answer is a grant. Otherwise it shows the explanation and the ask again button, which runs
 * the same check and request again.
 */
package com.app.sas.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.sas.R;

import java.util.ArrayList;

/**
 * Asks for the permissions in PermissionsChecker.PERMISSIONS that are missing and finishes once all
 * are granted. A denial keeps the screen open with the reason and a button to ask again.
 */
public class PermissionsActivity extends Activity {

    static final int PERMISSION_REQUEST_CODE = 0;
    PermissionsChecker permissionsChecker;
    TextView tvPermissionInfo;
    Button btnAskAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        permissionsChecker = new PermissionsChecker(this);
        tvPermissionInfo = (TextView) findViewById(R.id.tvPermissionInfo);
        btnAskAgain = (Button) findViewById(R.id.btnAskAgain);
        btnAskAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMissingPermissions();
            }
        });
        requestMissingPermissions();
    }

    void requestMissingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PermissionsChecker.PERMISSIONS) {
            if (permissionsChecker.lacksPermission(permission))
                missing.add(permission);
        }
        // With nothing missing the screen closes at once, so opening it when all permissions are
        // granted shows nothing.
        if (missing.isEmpty())
            finish();
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android delivers when the request is interrupted, skips the
        // loop and finishes.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                tvPermissionInfo.setText("The app needs the camera, phone, storage and location permissions to record your attendance.");
                btnAskAgain.setVisibility(View.VISIBLE);
                return;
            }
        }
        finish();
    }
}
