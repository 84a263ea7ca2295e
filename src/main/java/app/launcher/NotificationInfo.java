/*
 * Plain holder for the fields of one posted notification, from package and post time to content
 * view and intents, plus an int bit set of flags. addFlags ORs bits in and returns this so calls
 * chain, removeFlags clears them, and isFlagsEmpty and hasFlagBit test the set. toString prints
 * most fields but leaves out flags, level and both bitmaps.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.Arrays;

public class NotificationInfo {
    public String selfDisplayName;;
    public int flags;
    public boolean hasReplyExtra;
    public RemoteViews contentView;
    public PendingIntent pendingIntent;
    public String key;
    public CharSequence tickerText;
    public String title;
    public Intent intent;
    public String groupKey;
    public CharSequence[] textLines;
    public long postTime;
    public String text;
    public String packageName;
    /**
     * Starts at 1 unless a caller sets another level.
     */
    public int level = 1;
    public Bitmap largeIcon = null;
    public Bitmap iconBitmap = null;

    public NotificationInfo addFlags(int flag) {
        // For example, flags 0b01 with addFlags(0b10) gives 0b11.
        this.flags |= flag;
        return this;
    }

    public void removeFlags(int flag) {
        // For example, removeFlags(0b01) on 0b11 leaves 0b10.
        this.flags &= ~flag;
    }

    public boolean isFlagsEmpty() {
        return flags == 0;
    }

    public boolean hasFlagBit() {
        // Tests only bit 0: flags 3 gives true, flags 2 gives false.
        return (flags & 1) == 1;
    }

    private String cachedName = null;

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "package_name='" + packageName + '\'' +
                ", post_time=" + postTime +
                ", ticker_text=" + tickerText +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", selfDisplayName='" + selfDisplayName + '\'' +
                ", hasReplyExtra=" + hasReplyExtra +
                ", textLines=" + Arrays.toString(textLines) +
                ", pendingIntent=" + pendingIntent +
                ", intent=" + intent +
                ", key='" + key + '\'' +
                ", groupKey='" + groupKey + '\'' +
                ", contentView=" + contentView +
                '}';
    }
}
