/*
 * Global switches; every Config Builder.init call overwrites all four from the builder.
 */
package app.launcher;

public class Flags {
    public static boolean enableDebug = false;
    public static boolean enableTrace = false;
    public static boolean enableCache =false;
    public static boolean enableReport=false;
}
