package com.app.sas;

import android.app.Application;

import com.app.sas.util.SharedPrefsHelper;
import com.google.firebase.FirebaseApp;

/**
 * Sets up what the screens expect before any of them runs: the preferences behind
 * SharedPrefsHelper.getInstance() and Firebase.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefsHelper.init(this);
        FirebaseApp.initializeApp(this);
    }
}
