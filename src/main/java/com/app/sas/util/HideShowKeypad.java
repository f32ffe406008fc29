/*
 * Keeps the activity it is built with and has no other members.
 */
package com.app.sas.util;

import android.app.Activity;

public class HideShowKeypad {

    Activity activity;

    public HideShowKeypad(Activity activity) {
        this.activity = activity;
    }
}
