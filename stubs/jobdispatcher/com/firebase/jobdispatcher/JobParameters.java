// Stand-in for the Firebase JobDispatcher library's job parameters.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
