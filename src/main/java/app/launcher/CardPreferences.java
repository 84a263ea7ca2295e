/*
 * Static helpers over one private shared-preferences file for the recent cards. It holds a flag
 * for whether the welcome card has been shown and two switches for the photo and clipboard cards,
 * plus a ten-minute expiry test used by the clipboard card. If never written, the switches read as
 * on and the welcome flag as false. Writes use apply, so they reach disk asynchronously while the
 * in-memory value changes at once.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;

public class CardPreferences {
    /** True when more than ten minutes have passed since the given elapsed-realtime, or the clock went back. */
    static boolean isExpired(long elapsedTime) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, but it
        // restarts at reboot. Example: a stored value of 1 000 000 read at 1 700 000 gives 700
        // 000, which is over 600 000, so the entry has expired. A value stored before a reboot
        // usually yields a negative duration and also counts as expired.
        long duration = SystemClock.elapsedRealtime() - elapsedTime;
        return duration > 600000L || duration < 0L;
    }

    public static boolean hasShownWelcome(Context context) {
        return context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).getBoolean("recent_card_had_display_welcome", false);
    }

    public static void markWelcomeShown(Context context) {
        context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).edit().putBoolean("recent_card_had_display_welcome", true).apply();
    }

    public static boolean isPhotoSwitchOn(Context context) {
        return context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).getBoolean("recent_card_photo_switch", true);
    }

    public static void setPhotoSwitch(Context context, boolean on) {
        context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).edit().putBoolean("recent_card_photo_switch", on).apply();
    }

    public static boolean isClipboardSwitchOn(Context context) {
        return context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).getBoolean("recent_card_clipboard_switch", true);
    }

    public static void setClipboardSwitch(Context context, boolean on) {
        context.getSharedPreferences("smart_screen_shared_file_name", Context.MODE_PRIVATE).edit().putBoolean("recent_card_clipboard_switch", on).apply();
    }
}
