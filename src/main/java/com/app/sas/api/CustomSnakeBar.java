/*
 * Shows a long snackbar on the activity's content view. Each getCustomSnakeBarInstance call makes
 * a new wrapper, so calls share nothing.
 */
package com.app.sas.api;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class CustomSnakeBar {

    Activity activity;

    private CustomSnakeBar(Activity activity) {
        this.activity = activity;
    }

    public static CustomSnakeBar getCustomSnakeBarInstance(Activity activity) {
        return new CustomSnakeBar(activity);
    }

    public void showToast(String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
