/*
 * Records and looks up a second URL for a given URL through a content provider at a fixed
 * authority. A save inserts a row with the URL under "k" and the second URL under "v". In the
 * process whose name equals the package name, ignoring case, a lookup reads StringFlagStore
 * directly. Every other process queries the provider. Whether the current process is that one is
 * computed once and cached in a static field.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class FinalUrlStore {
    private static Boolean mainProcessCache;

    /**
     * Any exception from the insert is swallowed, so the caller gets no signal when a save fails.
     */
    public static void saveFinalUrl(Context context, String url, String finalUrl) {
        try {
            ContentValues values = new ContentValues();
            values.put("k", url);
            values.put("v", finalUrl);
            Context appContext = context.getApplicationContext();
            appContext.getContentResolver().insert(buildProviderUri("record_final_url"), values);
        } catch (Exception ignore) {
        }
    }

    public static String getFinalUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }

        if (isMainProcess(context)) {
            return StringFlagStore.getInstance().get(url);
        }

        String finalUrl = null;
        Cursor cursor = null;

        try {
            Context appContext = context.getApplicationContext();
            Uri queryUrl = buildProviderUri("query_final_url");
            // The URL is sent as the selection argument, and the result is column 0 of the first
            // row. The method returns null when the cursor is null or empty or the query throws.
            cursor = appContext.getContentResolver().query(queryUrl, null, url, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                finalUrl = cursor.getString(0);
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return finalUrl;
    }

    /**
     * An empty package name makes the result false. The first answer is kept for the life of the
     * process.
     */
    private static boolean isMainProcess(Context context) {
        if (mainProcessCache == null) {
            String mainPackageName = context.getPackageName();
            String currentProcessName = IoUtils.getCurrentProcessName();
            mainProcessCache = !TextUtils.isEmpty(mainPackageName) && mainPackageName.equalsIgnoreCase(currentProcessName);
        }
        return mainProcessCache;
    }

    private static Uri buildProviderUri(String api) {
        return Uri.parse("content://app.provider.example/" + api);
    }
}
