/*
 * Static helpers for the search feature. They cover the chosen engine key kept in the
 * "cross_process_sp" preferences, building search URLs with the query and a country code, voice
 * input through RecognizerIntent, color parsing, and picking the channel list for the saved
 * engine. The engine key is stored as "" when no engine is chosen, and getChannelList treats "" as
 * "use the first engine".
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchUtils {
    
    /**
     * Null on either side gives false. Both keys are case-folded with Locale.US, so the result
     * does not depend on the device language; "Abc" and "ABC" match.
     */
    public static final boolean isSameEngineKey(String key1, String key2) {
        if (key1 == null || key2 == null) {
            return false;
        }
        return TextUtils.equals(key1.toLowerCase(Locale.US), key2.toLowerCase(Locale.US))
                || TextUtils.equals(key1.toUpperCase(Locale.US), key2.toUpperCase(Locale.US));
    }
    
    public static final String getEngineKey(Context context) {
        return PreferenceUtils.getString(context.getApplicationContext(), "cross_process_sp", "key_search_engine_key_new", "");
    }
    
    /**
     * "ter_default" is returned only in place of an empty saved key.
     */
    public static final String getEngineKeyOrDefault(Context context) {
        String key = getEngineKey(context);
        return TextUtils.isEmpty(key) ? "ter_default" : key;
    }
    
    public static final void setEngineKey(Context context, String engineKey) {
        PreferenceUtils.putString(context.getApplicationContext(), "cross_process_sp", "key_search_engine_key_new", engineKey);
    }
    
    /**
     * Opens only URLs that AppDetailsLauncher accepts, using fade-in and fade-out window
     * animations; an unsupported URL gives false without calling open.
     */
    public static final boolean openWithTransition(Context context, String url) {
        return AppDetailsLauncher.isSupportedUrl(url) && AppDetailsLauncher.open(context, url, true, ChannelResources.anim.tersearch_window_fade_in, ChannelResources.anim.tersearch_window_fade_out);
    }
    
    /**
     * The string must contain exactly one "#" with text after it; otherwise the fallback value is
     * returned. The text before the "#" is passed to NumberUtils.parseArgb with the same fallback.
     */
    public static final int parseColor(String colorString) {
        String[] parts = colorString.split("#");
        if (parts.length != 2) {
            return -16777216;
        }
        return NumberUtils.parseArgb(parts[0], -16777216L);
    }
    
    /**
     * Saves engine.key as the chosen engine; engine must not be null.
     */
    public static final void setEngine(Context context, SEInfo engine) {
        setEngineKey(context, engine.key);
    }
    
    /**
     * Saves "" rather than removing the entry; getEngineKey also returns "" when nothing is saved.
     */
    public static final void clearEngineKey(Context context) {
        setEngineKey(context, "");
    }
    
    /**
     * Asks the package manager for activities that handle the same free-form speech intent that
     * startVoiceRecognition sends; any exception counts as no recognizer.
     */
    public static final boolean hasVoiceRecognizer(Context context) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            return !(list == null || list.isEmpty());
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * The result comes back through the activity's onActivityResult with requestCode, where
     * getVoiceResult extracts the text. If no activity handles the intent, the exception is
     * swallowed and nothing starts.
     */
    public static final void startVoiceRecognition(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }
    
    public static final String getVoiceResult(int resultCode, Intent data) {
        // Returns the first recognized phrase, or "" when recognition was cancelled or returned
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                for (String match : matches) {
                    return match;
                }
            }
        }
        return "";
    }
    
    /**
     * Puts the trimmed query into the template's "%s", then the country code into "%c" only if
     * "%c" is still present. Example: template "q=%s&c=%c" with query " cats " and code "fr" gives
     * "q=cats&c=fr". An empty template, a null query or an empty result all give "".
     */
    public static final String buildSearchUrl(Context context, String template, String query) {
        if (TextUtils.isEmpty(template) || query == null) {
            return "";
        }
        String url = URLUtil.composeSearchUrl(query.trim(), template, "%s");
        if (!TextUtils.isEmpty(url) && url.contains("%c")) {
            String countryCode = getCountryCode(context);
            url = URLUtil.composeSearchUrl(countryCode, url, "%c");
        }
        return TextUtils.isEmpty(url) ? "" : url;
    }
    
    /**
     * Tries the SIM country first, then the network country unless the phone is CDMA, then the
     * default locale; SIM and network codes count only when exactly two characters long.
     * Exceptions just move on to the next step, and "us" is the last fallback.
     */
    public static String getCountryCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simIso = tm.getSimCountryIso();
            if (simIso != null && simIso.length() == 2) {
                code = simIso.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkIso = tm.getNetworkCountryIso();
                if (networkIso != null && networkIso.length() == 2) {
                    code = networkIso.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        try {
            if (TextUtils.isEmpty(code)) {
                code = Locale.getDefault().getCountry().toLowerCase();
            }
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(code) ? "us" : code;
    }
    
    public static final List<SEChannelInfo> getChannelList(Context context, List<SEInfo> engines) {
        String key = getEngineKey(context);
        return findChannelList(context, engines, key);
    }
    
    /**
     * An empty key picks the first engine's channels. Otherwise the key must match exactly, case
     * included, unlike isSameEngineKey. No match also falls back to the first engine, and a null
     * or empty list gives null.
     */
    private static final List<SEChannelInfo> findChannelList(Context context, List<SEInfo> engines, String key) {
        if ("".equals(key)) {
            return (engines != null && engines.size() != 0) ? engines.get(0).channelInfoList : null;
        }
        if (engines != null && engines.size() != 0) {
            for (SEInfo engine : engines) {
                if (engine.key.equals(key)) {
                    return engine.channelInfoList;
                }
            }
            SEInfo defaultEngine = engines.get(0);
            return defaultEngine != null ? defaultEngine.channelInfoList : null;
        }
        return null;
    }
    
    /**
     * Does nothing with either argument.
     */
    public static final void ignore(Context context, int code) {
    }
}
