/*
 * Job run by the Firebase JobDispatcher. onStartJob only logs and returns false, meaning the work
 * is complete on return. onStopJob returns false, so a stopped job is not rescheduled.
 */
package com.app.sas.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
