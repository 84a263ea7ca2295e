package com.gardevio.common;

import android.content.Context;

/**
 * One keep-alive module. GardevioManager creates it from the class named in its DaemonParam (a
 * public no-argument constructor) and starts or stops it.
 */
public abstract class GardevioDaemon {

    /** Returns whether the module could start. */
    public abstract boolean startGardevioDaemon(Context context, AlexListener alexListener, DaemonParam daemonParam);

    public abstract boolean stopGardevioDaemon(Context context, AlexListener alexListener, DaemonParam daemonParam);
}
