/*
 * Collects keep-alive module parameters and a check interval through chained setters, skipping
 * null modules. getDaemons returns the builder's own list, so later additions show in it; the
 * interval stays 0 until set.
 */
package app.launcher;

import com.gardevio.common.DaemonParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The keep-alive modules GardevioManager runs, and how often it checks that they are alive.
 */
public class DaemonConfigBuilder {
    private final List<DaemonParam> daemons = new ArrayList<>();
    private long interval;

    public DaemonConfigBuilder addDaemon(DaemonParam daemon) {
        if (daemon != null) {
            daemons.add(daemon);
        }
        return this;
    }

    public DaemonConfigBuilder setInterval(long intervalMillis) {
        this.interval = intervalMillis;
        return this;
    }

    public List<DaemonParam> getDaemons() {
        return daemons;
    }

    public long getInterval() {
        return interval;
    }
}
