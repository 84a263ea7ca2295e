/*
 * Reads and writes news settings and device facts. The client id lives in the default
 * SharedPreferences, while module id, country, locate string, language and last choices live in
 * the "content_sdk" store through PreferenceUtils. The country, locate and language getters fall
 * back to the same key in the default preferences and copy any value found into "content_sdk", so
 * later reads find it there. Other helpers derive MCC and MNC from telephony operator strings,
 * read the SIM country, and turn request bodies, streams and asset files into text.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 保存新闻用的一些持久化数据
 *
 */
public class NewsPrefs {

    private static String cachedSimMcc = "";
    private static String cachedSimMnc = "";
    private static String cachedMcc = "";
    private static String cachedMnc = "";

    public static String getClientId(Context ctx) {
        // Null and empty both come back as "", so callers never get null.
        String id = PreferenceManager.getDefaultSharedPreferences(ctx).getString("news_client_id", null);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static void setClientId(Context ctx, String id) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("news_client_id", id).apply();
    }

    public static int getModuleId(Context ctx) {
        // Defaults to 1 when no module id was stored.
        return PreferenceUtils.getInt(ctx, "content_sdk", "news_module_id", 1);
    }

    public static void setModuleId(Context ctx, int mid) {
        PreferenceUtils.putInt(ctx, "content_sdk", "news_module_id", mid);
    }

    public static String getNewsCountry(Context ctx) {
        String cid = PreferenceUtils.getString(ctx, "content_sdk", "news_country", "");
        if (TextUtils.isEmpty(cid)) {
            cid = PreferenceManager.getDefaultSharedPreferences(ctx).getString("news_country", "");
            if (!TextUtils.isEmpty(cid)) {
                setNewsCountry(ctx, cid);
            }
        }
        return cid;
    }

    public static void setNewsCountry(Context ctx, String cid) {
        // Null is stored as "", which the getter treats as unset, so it falls back to the default
        // preferences again.
        PreferenceUtils.putString(ctx, "content_sdk", "news_country", cid == null ? "" : cid);
    }

    public static String getCountryAndLang(Context ctx) {
        String loc_str = PreferenceUtils.getString(ctx, "content_sdk", "locate", "");
        if (TextUtils.isEmpty(loc_str)) {
            // Here the fallback default is null, so this getter can return null when neither store
            // has a value, unlike getNewsCountry and getLang, which return "".
            loc_str = PreferenceManager.getDefaultSharedPreferences(ctx).getString("locate", null);
            if (!TextUtils.isEmpty(loc_str)) {
                setCountryAndLang(ctx, loc_str);
            }
        }
        return loc_str;
    }

    public static void setCountryAndLang(Context ctx, String loc_str) {
        PreferenceUtils.putString(ctx, "content_sdk", "locate", loc_str == null ? "" : loc_str);
    }

    public static void setLang(Context ctx, String lang) {
        PreferenceUtils.putString(ctx, "content_sdk", "lang", lang == null ? "" : lang);
    }

    public static String getLang(Context ctx) {
        String lang = PreferenceUtils.getString(ctx, "content_sdk", "lang", "");
        if (TextUtils.isEmpty(lang)) {
            lang = PreferenceManager.getDefaultSharedPreferences(ctx).getString("lang", "");
            if (!TextUtils.isEmpty(lang)) {
                // A language found only in the default preferences is copied over and also
                // recorded as the last chosen language.
                setLang(ctx, lang);
                setLastChoiceLang(ctx, lang);
            }
        }
        return lang;
    }

    public static void setLastChoiceLang(Context ctx, String lang) {
        PreferenceUtils.putString(ctx, "content_sdk", "news_last_choice_lang", lang == null ? "" : lang);
    }

    public static String getLastChoiceLang(Context ctx) {
        return PreferenceUtils.getString(ctx, "content_sdk", "news_last_choice_lang", "");
    }

    public static void setLastChoiceCountry(Context ctx, String country) {
        PreferenceUtils.putString(ctx, "content_sdk", "news_last_choice_country", country == null ? "" : country);
    }

    public static String getLastChoiceCountry(Context ctx) {
        return PreferenceUtils.getString(ctx, "content_sdk", "news_last_choice_country", "");
    }

    public static String getMccCountryCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cc = prefs.getString("mccCountryCode", null);
        // Only a missing key triggers the lookup. The SIM country ISO read then, even an empty
        // one, is stored and returned on later calls.
        if (null == cc) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            cc = manager.getSimCountryIso();
            prefs.edit().putString("mccCountryCode", cc).apply();
        }
        return cc;
    }

    public static long[] getMemoryInfo() {
        long[] info = MemoryInfo.read();
        // The second element of the array from MemoryInfo.read is replaced by -1 before it is
        // returned.
        info[1] = -1;
        return info;
    }

    public static String getSimMCC(Context ctx) {
        // While the cached value is empty, the SIM operator is read on each call. The operator
        // string is MCC followed by MNC: "12345" gives "123" here and "45" from getSimMNC. Strings
        // shorter than 5 characters give "".
        if (TextUtils.isEmpty(cachedSimMcc)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            return !TextUtils.isEmpty(operator) && operator.length() >= 5 ? operator.substring(0, 3) : "";
        } else {
            return cachedSimMcc;
        }
    }

    public static String getSimMNC(Context ctx) {
        if (TextUtils.isEmpty(cachedSimMnc)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            return !TextUtils.isEmpty(operator) && operator.length() >= 5 ? operator.substring(3) : "";
        } else {
            return cachedSimMnc;
        }
    }

    public static String getMCC(Context ctx) {
        // Same split as the SIM getters, but on the operator of the current network, which can
        // differ from the SIM's when roaming.
        if (TextUtils.isEmpty(cachedMcc)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getNetworkOperator();
            return !TextUtils.isEmpty(operator) && operator.length() >= 5 ? operator.substring(0, 3) : "";
        } else {
            return cachedMcc;
        }
    }

    public static String getMNC(Context ctx) {
        if (TextUtils.isEmpty(cachedMnc)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getNetworkOperator();
            return !TextUtils.isEmpty(operator) && operator.length() >= 5 ? operator.substring(3) : "";
        } else {
            return cachedMnc;
        }
    }
    /**
     * Serializes the body into an okio Buffer, reads it back in 1024-byte chunks and decodes the
     * whole as text. Any failure returns null.
     */
    public static String getParameters(RequestBody body) {
        try {
            Buffer bodyBuffer = new Buffer();
            body.writeTo(bodyBuffer);
            BufferedInputStream stream = new BufferedInputStream(bodyBuffer.inputStream());
            StringBuffer buffer = new StringBuffer();
            byte[] b = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;
            // read returns -1 at the end of the stream, which ends the loop. Bytes are collected
            // in out and decoded in one piece after the loop, so a multi-byte character split
            // across chunks is still decoded whole.
            while ((len = stream.read(b)) > 0) {
                out.write(b, 0, len);
            }
            stream.close();
            buffer.append(new String(out.toByteArray(), Charsets.DEFAULT));
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String convertStreamToString(InputStream is)
            throws IOException {
        try {
            if (is != null) {
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "utf-8"));
                    // Each line is given a trailing newline, so a\r\nb comes back as a\nb\n: line
                    // endings become \n and a final newline is always added.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                } finally {
                    // The stream is closed even when reading fails. Any exception is logged and ""
                    // is returned, the same as for a null stream.
                    is.close();
                }
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readAssetsTxt(Context context, String fileName) {
        try {
            // ".txt" is appended, so fileName is given without an extension.
            InputStream is = context.getAssets().open(fileName + ".txt");

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            // On an IOException the caller gets a fixed error message string, not null.
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
    }
}
