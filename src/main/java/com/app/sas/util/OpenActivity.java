/*
 * Starts another screen by class with an empty intent and, when asked, finishes the current one so
 * back does not return to it.
 */
package com.app.sas.util;

import android.app.Activity;
import android.content.Intent;

public class OpenActivity {

    Activity activity;

    public OpenActivity(Activity activity) {
        this.activity = activity;
    }

    public void open(Class<?> activityClass, boolean finishThis) {
        activity.startActivity(new Intent(activity, activityClass));
        if (finishThis)
            activity.finish();
    }
}
