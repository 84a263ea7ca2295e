package app.launcher;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream and object-file helpers, the keyed byte transform used for request parameters, and the
 * openers of links, apps and store pages.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static String getCurrentProcessName() {
        return AppIdentity.getProcessName();
    }

    /**
     * Releases memory held by objects no longer in use.
     */
    public static void flush() {
        Runtime.getRuntime().gc();
    }

    /**
     * XORs each byte with the key's bytes in turn; an empty key leaves the data as it is. The
     * transform is its own inverse.
     */
    private static byte[] xor(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        byte[] out = data.clone();
        if (TextUtils.isEmpty(key)) {
            return out;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < out.length; i++) {
            out[i] ^= k[i % k.length];
        }
        return out;
    }

    public static byte[] transform(String source, String key) {
        return source == null ? null : xor(source.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] encrypt(String source, String key) {
        return transform(source, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return xor(data, key);
    }

    /**
     * Base64 without line breaks; "" for null.
     */
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] data) {
        return encode(data);
    }

    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeObject(String path, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url);
    }

    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when a Google account is on the device.
     */
    public static boolean isAvailable(Context context) {
        try {
            return AccountManager.get(context).getAccountsByType("com.google").length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the URL; on an Activity the given transition replaces the default one.
     */
    public static boolean openUrlWithAnimation(Context context, String url, boolean overrideTransition,
                                               int enterAnim, int exitAnim) {
        boolean opened = openUrl(context, url);
        if (opened && overrideTransition && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        return opened;
    }

    /**
     * Downloads the file at the URL through the browser.
     */
    public static boolean openDownloadUrl(Context context, String url) {
        return isValidUrl(url) && openUrl(context, url);
    }

    /**
     * Opens the store page of the package: the Play Store app, or the web page when {@code web}
     * is set or the app can't be opened. A referrer, when given, is passed on.
     */
    public static boolean openSource(Context context, String packageName, boolean web, String referrer) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String query = "details?id=" + packageName
                + (TextUtils.isEmpty(referrer) ? "" : "&referrer=" + Uri.encode(referrer));
        if (!web) {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
            market.setPackage("com.android.vending");
            if (start(context, market)) {
                return true;
            }
        }
        return openUrl(context, "https://play.google.com/store/apps/" + query);
    }

    /**
     * Opens this app's own link (launcher://…) inside the app.
     */
    public static boolean openApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        return start(context, intent);
    }

    /**
     * Brings this app's main page to the front, on a fresh task when {@code clearTask} is set;
     * without {@code animate} no transition is shown.
     */
    public static boolean showPage(Context context, boolean clearTask, boolean animate) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                | (animate ? 0 : Intent.FLAG_ACTIVITY_NO_ANIMATION));
        return start(context, intent);
    }
}
