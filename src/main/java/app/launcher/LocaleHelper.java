/*
 * Stores the user's chosen locale as one preferences string, with language and country separated
 * by a space, and applies it to a Context's Resources. changeLocale maps a list code to a Locale
 * through localeFromCode, stores or clears the choice, and broadcasts the code to the app's own
 * package. applyStoredLocale and getStoredLocale read the same key back through parseLocale. An
 * empty stored value means no choice: applyStoredLocale then uses Locale.getDefault(), and
 * getStoredLocale returns null.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Updates the Resources only when the configuration locale is null or differs from the stored
     * one. Any exception while reading preferences or updating is swallowed. The given context is
     * returned in every case.
     */
    public static Context applyStoredLocale(Context context) {
        Locale storedLocale;
        try {
            String stored = context.getSharedPreferences("l_core_sp", Context.MODE_PRIVATE).getString("sp_key_user_select_locale_language", "");
            if (!TextUtils.isEmpty(stored)) {
                storedLocale = parseLocale(stored);
            } else {
                storedLocale = Locale.getDefault();
            }
            if (storedLocale != null) {
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                if (configuration.locale == null || !configuration.locale.equals(storedLocale)) {
                    Configuration configuration2 = new Configuration(configuration);
                    configuration2.locale = storedLocale;
                    resources.updateConfiguration(configuration2, resources.getDisplayMetrics());
                    configuration2.setLayoutDirection(storedLocale);
                }
            }
        } catch (Exception unused) {
        }
        return context;
    }

    public static void clearStoredLocale(Context context) {
        // Writes an empty string instead of removing the key. Every reader uses an empty default
        // and checks with TextUtils.isEmpty, so empty and absent behave the same.
        context.getSharedPreferences("l_core_sp", Context.MODE_PRIVATE).edit().putString("sp_key_user_select_locale_language", "").apply();
    }

    public static Locale getStoredLocale(Context context) {
        try {
            String stored = context.getSharedPreferences("l_core_sp", Context.MODE_PRIVATE).getString("sp_key_user_select_locale_language", "");
            if (!TextUtils.isEmpty(stored)) {
                return parseLocale(stored);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Expects the "language country" form written by changeLocale, so "pt BR" gives pt_BR. A
     * language-only value such as "en " splits into just ["en"], because String.split drops
     * trailing empty strings. The split[1] access then throws, and the fallback builds a
     * language-only Locale from the trimmed text.
     */
    private static Locale parseLocale(String str) {
        try {
            String[] split = str.split(" ");
            return new Locale(split[0], split[1]);
        } catch (Exception unused) {
            return new Locale(str.trim());
        }
    }

    /**
     * Maps a list code to a Locale in two passes. The first switch matches code.hashCode() against
     * each known code's hash, confirms the match with equals, and yields an index, or 65535 when
     * nothing matches. The second switch turns that index into a Locale. Example: "en" hashes to
     * 101*31+110 = 3241, gives index 0, and returns Locale.ENGLISH. "zh-rCN" gives zh_CN, "pt-rBR"
     * gives pt_BR, and "ja" and "ko" also carry the countries JP and KR. An unmatched code becomes
     * new Locale(code) with no country.
     */
    public static Locale localeFromCode(String code) {
        Locale locale;
        char c2;
        switch (code.hashCode()) {
            case -979921671:
                if (code.equals("pt-rBR")) {
                    c2 = 9;
                    break;
                }
                c2 = 65535;
                break;
            case -704712386:
                if (code.equals("zh-rCN")) {
                    c2 = 4;
                    break;
                }
                c2 = 65535;
                break;
            case -704711850:
                if (code.equals("zh-rTW")) {
                    c2 = 5;
                    break;
                }
                c2 = 65535;
                break;
            case 3201:
                if (code.equals("de")) {
                    c2 = 1;
                    break;
                }
                c2 = 65535;
                break;
            case 3241:
                if (code.equals("en")) {
                    c2 = 0;
                    break;
                }
                c2 = 65535;
                break;
            case 3276:
                if (code.equals("fr")) {
                    c2 = 8;
                    break;
                }
                c2 = 65535;
                break;
            case 3371:
                if (code.equals("it")) {
                    c2 = 7;
                    break;
                }
                c2 = 65535;
                break;
            case 3383:
                if (code.equals("ja")) {
                    c2 = 2;
                    break;
                }
                c2 = 65535;
                break;
            case 3428:
                if (code.equals("ko")) {
                    c2 = 6;
                    break;
                }
                c2 = 65535;
                break;
            case 3886:
                if (code.equals("zh")) {
                    c2 = 3;
                    break;
                }
                c2 = 65535;
                break;
            default:
                c2 = 65535;
                break;
        }
        switch (c2) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = Locale.GERMAN;
                break;
            case 2:
                locale = Locale.JAPAN;
                break;
            case 3:
                locale = Locale.CHINESE;
                break;
            case 4:
                locale = Locale.CHINA;
                break;
            case 5:
                locale = Locale.TAIWAN;
                break;
            case 6:
                locale = Locale.KOREA;
                break;
            case 7:
                locale = Locale.ITALIAN;
                break;
            case 8:
                locale = Locale.FRENCH;
                break;
            case 9:
                locale = new Locale("pt", "BR");
                break;
            default:
                locale = new Locale(code);
                break;
        }
        return locale;
    }

    /**
     * Returns false, storing and sending nothing, in two cases: an empty code, or re-picking bare
     * "zh" or "pt" when that same language is already stored with no country. Otherwise "locale"
     * clears the stored choice so the default locale applies. Any other code stores language, a
     * space, then country: "pt-rBR" saves "pt BR", and "de" saves "de " with a trailing space.
     * setPackage limits the broadcast to this app's package, and the raw code travels as
     * extra_locale_change.
     */
    public static boolean changeLocale(Context context, String code) {
        Locale locale;
        int useDefault;
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        Locale storedLocale = getStoredLocale(context);
        if (storedLocale == null || !storedLocale.getLanguage().equals(code) || (!code.equals("zh") && !code.equals("pt")) || !TextUtils.isEmpty(storedLocale.getCountry())) {
            if ("locale".equals(code)) {
                locale = null;
                useDefault = 1;
            } else {
                locale = localeFromCode(code);
                useDefault = 0;
            }
            if (useDefault == 0) {
                context.getSharedPreferences("l_core_sp", Context.MODE_PRIVATE).edit().putString("sp_key_user_select_locale_language", locale.getLanguage() + " " + locale.getCountry()).apply();
            } else {
                clearStoredLocale(context);
            }
            Intent intent = new Intent("com.cools10.launcher.super.launchers.s10launcher.action.ACTION_CHANGE_LOCALE_SETTING");
            intent.putExtra("extra_locale_change", code);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return true;
        }
        return false;
    }
}
