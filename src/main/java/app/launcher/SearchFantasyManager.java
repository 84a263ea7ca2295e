/*
 * Entry points for consent requests through BookmarkManager under one shared key.
 * requestBookmarkConsent asks only when isAllowed is true; otherwise it calls the callback at
 * once, as if consent were given. When asked, agreement triggers the callback and rejection only
 * logs.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class SearchFantasyManager {

    public static void requestLockerConsent(Context context) {
        BookmarkManager.requestModuleConsent(context,
                "g_search_c",
                "locker_search");
    }

    public static void requestBookmarkConsent(final Context context,
                                              final ConsentCallback callback,
                                              int requestCode) {
        // When isAllowed is false, no request is made and the callback runs synchronously on the
        // caller's thread.
        if (!isAllowed(context)) {
            if (callback != null) {
                callback.onConsent();
            }
            return;
        }

        final String TAG = "SearchFantasyManager";

        // requestCode is passed through to BookmarkManager unchanged.
        BookmarkManager.requestConsent(context, BookmarkRequest.create(
                context,
                "g_search_c",
                "search_bookmark"), new BookmarkCallback() {
            @Override
            protected void onAgree(boolean isFirstOpen, ArrayList<BookmarkItem> allData) {
                Log.d(TAG, "save bookmark agree: ");
                if (callback != null) {
                    callback.onConsent();
                }
            }


            @Override
            protected void onReject(boolean isFirstOpen, ArrayList<BookmarkItem> allData) {
                Log.d(TAG, "save bookmark reject: ");
            }
        }, requestCode);
    }

    public static boolean isAllowed(Context context) {
        return FantasyUtils.isEuroUser(context);
    }

}
