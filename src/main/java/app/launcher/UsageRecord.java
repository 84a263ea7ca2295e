package app.launcher;

/**
 * One run of an app: when it came to the front and when it left (ms).
 */
public class UsageRecord {
    public final String packageName;
    public long startTime;
    public long endTime;

    public UsageRecord(String packageName) {
        this.packageName = packageName;
    }

    public UsageRecord(String packageName, long startTime, long endTime) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
