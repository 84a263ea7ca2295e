/*
 * Holds the flavor number that DownloadConfig reads to choose its intent action strings.
 */
package app.launcher;

/**
 * 渠道类
 */
public final class BuildFlavor {
    public static final Integer flavor = 0;

}
