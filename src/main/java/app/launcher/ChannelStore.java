/*
 * Static access to one private SharedPreferences file, opened through the context held by
 * AppIdentity. Every getter returns "" or the caller's default when that context is null. Every
 * setter then does nothing, so a value written too early is lost without error.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The registration state kept across starts: the channel the server assigned, the install
 * referrer and the sync flags.
 */
public final class ChannelStore {
    /**
     * The file name on disk; renaming it would leave every stored value behind in the old file.
     */
    private static final String PREFS = "xrg_channel";

    private ChannelStore() {
    }

    private static SharedPreferences prefs() {
        Context context = AppIdentity.getContext();
        // The file is looked up on each call instead of being cached, so it works as soon as
        // AppIdentity.getContext() stops returning null.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getChannel() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString("channel", "");
    }

    public static void setChannel(String channel) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a getChannel right after this call already sees the new value.
            prefs.edit().putString("channel", channel).apply();
        }
    }

    public static String getReferrer() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString("referrer", "");
    }

    public static void setReferrer(String referrer) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("referrer", referrer).apply();
        }
    }

    /**
     * Reads any long key from the same file. As SharedPreferences does, it throws
     * ClassCastException if that key was stored with another type.
     */
    public static long getLong(String key, long def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getLong(key, def);
    }
}
