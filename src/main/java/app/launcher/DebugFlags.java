/*
 * Holds the one global debug switch that the other classes read.
 */
package app.launcher;

public class DebugFlags {

    // 全局调试开关
    public static boolean enabled;
}
