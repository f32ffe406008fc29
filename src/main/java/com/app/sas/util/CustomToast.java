package com.app.sas.util;

import android.app.Activity;
import android.widget.Toast;

public class CustomToast {

    Activity activity;

    public CustomToast(Activity activity) {
        this.activity = activity;
    }

    /**
     * type is the caller's kind of message (0 an error, 1 information); both show as a plain toast.
     */
    public void showToast(String message, int duration, int type) {
        Toast.makeText(activity, message, duration).show();
    }
}
