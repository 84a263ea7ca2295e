package app.launcher;

/**
 * One row of the app cache: the flattened component, its label in the locale it was read in,
 * its icon and its launch numbers.
 */
public class AppCachedInfo {
    public String componentName;
    public String label;
    public String locale;
    public IconCache iconCache = new IconCache();
    public AppUsageInfo usageInfo = new AppUsageInfo();
}
