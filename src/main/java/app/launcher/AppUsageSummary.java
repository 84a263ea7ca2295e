package app.launcher;

/**
 * An app's use over a period: how often it ran, for how long in all, and its longest run (ms).
 */
public class AppUsageSummary {
    public final String packageName;
    public int count;
    public long totalTime;
    public long maxTime;

    public AppUsageSummary(String packageName, int count, long totalTime, long maxTime) {
        this.packageName = packageName;
        this.count = count;
        this.totalTime = totalTime;
        this.maxTime = maxTime;
    }
}
