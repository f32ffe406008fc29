package com.app.sas.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.sas.R;

/**
 * Sets up the top bar included in a screen's layout: the app's title and a back control.
 */
public class GloabalView {

    public enum SelectedTopBarView {
        GENERAL
    }

    public GloabalView(final Activity activity, View topBarView, SelectedTopBarView selectedTopBarView) {
        ((TextView) topBarView.findViewById(R.id.tvTitle)).setText(R.string.app_name);
        topBarView.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
