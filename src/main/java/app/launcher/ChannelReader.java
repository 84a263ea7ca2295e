package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * The install's channel and client identifiers, each with the caller's fallback when unknown.
 */
public class ChannelReader {

    /** The channel id named in the manifest's meta-data, or defaultValue. */
    public static String read(Context context, String defaultValue) {
        String channel = AppIdentity.getChannelId();
        return TextUtils.isEmpty(channel) ? defaultValue : channel;
    }

    public static String getChannel(Context context) {
        return AppIdentity.getChannel();
    }

    public static String getClientId(Context context, String defaultValue) {
        String id = AppIdentity.getClientId();
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }

    public static String readAndroidId(Context context, String defaultValue) {
        String id = DeviceIdUtils.getDeviceId(context);
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }
}
