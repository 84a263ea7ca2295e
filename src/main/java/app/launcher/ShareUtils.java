/*
 * Shares text with a plain ACTION_SEND intent, which is sent without a chooser. showMessage gives
 * title and text to Config.textSink when one is set. Only without a sink does it share the text
 * through Config.appContext, and if that is also null nothing happens; the title reaches only the
 * sink.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享工具
 */

public class ShareUtils {

    /**
     * 分享文本
     */
    public static void shareText(Context context, String text) {
        // EXTRA_TEXT is attached only when text has content.
        boolean hasText = !TextUtils.isEmpty(text);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if(hasText) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the share activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Failures such as no app handling ACTION_SEND are swallowed.
            context.startActivity(shareIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * 分享展示
     */
    public static void showMessage(String title, String text) {
        if(Config.textSink != null) {
            Config.textSink.recordEvent(title, text);
        } else {
            Context c;
            if(Config.appContext != null) {
                c = Config.appContext;
                shareText(c, text);
            }
        }
    }
}
