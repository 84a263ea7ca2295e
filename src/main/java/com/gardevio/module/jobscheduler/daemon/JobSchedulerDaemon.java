package com.gardevio.module.jobscheduler.daemon;

import com.gardevio.common.DaemonParam;
import com.gardevio.common.GardevioDaemon;

/**
 * The JobScheduler keep-alive module (API 21 and up); JobSchedulerDaemonFantasy does the work.
 */
public abstract class JobSchedulerDaemon extends GardevioDaemon {

    /** The module's settings for GardevioManager, naming JobSchedulerDaemonFantasy. */
    public static DaemonParam a() {
        return new DaemonParam("com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemonFantasy");
    }
}
