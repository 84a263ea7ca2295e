package app.launcher;

/**
 * Settings of the keep-alive job: its period (ms) and its JobScheduler id, 0 meaning the default.
 */
public final class JobConfig {
    private final long period;
    private final int jobId;

    private JobConfig(Builder builder) {
        this.period = builder.period;
        this.jobId = builder.jobId;
    }

    public long getPeriod() {
        return period;
    }

    public int getJobId() {
        return jobId;
    }

    public static class Builder {
        private long period;
        private int jobId;

        public Builder setPeriodic(long period) {
            this.period = period;
            return this;
        }

        public Builder setCustomId(int jobId) {
            this.jobId = jobId;
            return this;
        }

        public JobConfig build() {
            return new JobConfig(this);
        }
    }

    /** The builder the JobScheduler module fills from its DaemonParam. */
    public static class JobConfigBuilder extends Builder {
    }
}
