/*
 * Holds test switches; FORCE_MOCK is false whatever DEBUG holds.
 */
package app.launcher;

public class TestFlags {

    public static final boolean DEBUG = DebugFlags.enabled;

    /**
     * 强制采用mock url
     */
    public static final boolean FORCE_MOCK = DEBUG & false;
}
