// Stand-in for the Firebase JobDispatcher library, which no registry serves: only the members the
// app calls. Scheduling a job runs its service's onStartJob at once.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Runs the job's service; its onStartJob returning false means the job is done. */
    public int schedule(Job job) {
        try {
            JobService service = job.service.getDeclaredConstructor().newInstance();
            service.attachContext(driver.context);
            service.onStartJob(job);
            return SCHEDULE_RESULT_SUCCESS;
        } catch (ReflectiveOperationException e) {
            return SCHEDULE_RESULT_UNKNOWN_ERROR;
        }
    }
}
