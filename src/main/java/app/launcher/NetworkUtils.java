/*
 * Static helpers for connectivity checks and MD5 hex digests; ContentLoader uses md5 for cache
 * keys, and DefaultCacheStrategy uses isNetworkAvailable.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetworkUtils {

    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetwork(Context context) {
        // A null context gives null, which isNetworkAvailable reports as no network.
        if (context == null) {
            return null;
        }

        Context appContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

    /**
     * Checks if there is any connectivity.
     *
     * @return {@code true} if there is any connectivity, {@code false} otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        return (networkInfo != null && networkInfo.isAvailable());
    }

    public static String md5(String res) {
        // Null or empty input gives an empty string instead of a digest.
        if(TextUtils.isEmpty(res)) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so the same text gives the same hash
            // only under the same charset.
            byte[] bytes = md.digest(res.getBytes());
            StringBuilder md5 = new StringBuilder();
            for (byte b : bytes) {
                String s = Integer.toHexString(b & 0xFF);
                // Pads single hex digits, so byte 0x0A becomes 0a and a digest is always 32
                // lowercase characters.
                if (s.length() == 1) s = "0" + s;
                md5.append(s);
            }
            return md5.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
