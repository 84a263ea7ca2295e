package com.gardevio.module.jobscheduler;

/**
 * Told when the keep-alive job ran, or that it could not be scheduled.
 */
public interface JobSchedulerCallback {
    void onJobRun();

    void onFailed(String message);
}
