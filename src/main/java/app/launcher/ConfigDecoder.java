/*
 * Decodes a server configuration reply, applies its flag table to the tracker settings and reports
 * whether the reply counts as a change. decode passes the buffer to parseConfig, which checks the
 * result code and version, copies the flags into TrackerOptions and calls the listener only when
 * it returns true.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;

public class ConfigDecoder extends BaseDecoder {

    private final ConfigListener listener;

    @Override
    protected Object decode(ByteBuffer result) {
        return parseConfig(result);
    }

    public ConfigDecoder(Context context, ConfigListener listener) {
        super(context);
        this.listener = listener;
    }

    protected Boolean parseConfig(ByteBuffer result) {
        ConfigReader config = ConfigReader.from(result);
        final int resultCode = config.getResultCode();
        // 12 is the server status for an invalid app id
        if (resultCode == 12) {
            Log.e("WARN!!!", "AppId Error, Please reconfirm");
        }
        // Only result code 0 with version 1 goes on to read flags; any other code or version
        // returns false without touching TrackerOptions.
        boolean hasChange = resultCode == 0 && config.getVersion() == 1;
        if (hasChange) {
            CardFlagsTable card = new CardFlagsTable();
            if (config.readFlags(card) != null) {
                // The returned value becomes the table's pinned flag, yet the five options below
                // are written whichever way that flag falls.
                hasChange = card.isPinned();

                {
                    int count = card.getCount();
                    int extra = card.getKind();
                    boolean innerEvent = card.isRead();
                    boolean extendedBasicParam = card.isLiked();
                    boolean screenOnOrOffCountExpo = card.isHidden();

                    TrackerOptions.setOption(TrackerOption.MAX_EVENT_COUNT_FOR_UPLOAD, count);
                    TrackerOptions.setOption(
                            TrackerOption.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT, extra);
                    TrackerOptions
                            .setOption(TrackerOption.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS,
                                    extendedBasicParam);
                    TrackerOptions.setOption(TrackerOption.ENABLE_UPLOAD_INNER_EVENT, innerEvent);
                    TrackerOptions.setOption(TrackerOption.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT,
                            screenOnOrOffCountExpo);
                }
            } else {
                hasChange = false;
            }
        }
        if (hasChange) {
            listener.onConfigChanged();
        }
        return hasChange;
    }
}
