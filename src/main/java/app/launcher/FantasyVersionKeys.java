/*
 * Holds the preference key name for the latest fantasy version.
 */
package app.launcher;

/**
 * 版本相关的键
 */

public class FantasyVersionKeys {
    public static String latestVersionKey = "latest_fantasy_version";
}
