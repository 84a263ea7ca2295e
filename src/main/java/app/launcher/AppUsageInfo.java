package app.launcher;

/**
 * Launch numbers of one component, as kept in the stat table.
 */
public class AppUsageInfo {
    public long launcherCountWeekly;
    public long launcherCountTotal;
    public long lastLaunchTime;
    public long extraCount;
}
