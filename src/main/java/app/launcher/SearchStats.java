/*
 * Process-wide static fields holding the current search's type, timing, source and query.
 */
package app.launcher;

/**
 * 搜索统计
 */
public class SearchStats {
    public static int searchType;
    public static long searchStartTime;
    public static long searchEndTime;
    public static String searchSource = "";
    public static String searchQuery = "";

}
