/*
 * Loads the selectable languages once from a string array resource into a master list of
 * LanguageItem and looks items up by code. Each item it hands out is a fresh, unselected copy, so
 * callers can change selected or weight without touching the master list. The stored choice from
 * LocaleHelper is mapped either to a list item or to a language code. In both cases zh_SG is
 * treated as zh_CN on API 23 and lower.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleRepository {
    private Context context;
    private List<LanguageItem> locales;

    public LocaleRepository(Context context) {
        this.context = context;
        this.locales = new ArrayList(20);
        loadLocales();
    }

    /**
     * Each entry must contain "_", or parts[1] throws. For "ar" and "fa" the code comes first and
     * the title second; for all other entries the title comes first. An entry shaped like
     * English_en therefore yields code "en" and title "English". Weights count down from the array
     * length, so 3 entries get 3, 2 and 1, and a descending sort keeps resource order.
     */
    private void loadLocales() {
        String[] localeData = this.context.getResources().getStringArray(2130903046);
        int total = localeData.length;
        for (String data : localeData) {
            int weight;
            String[] parts = data.split("_");
            LanguageItem item;
            if (parts[0].equals("ar") || parts[0].equals("fa")) {
                item = new LanguageItem(false, parts[0], parts[1], total);
                weight = total - 1;
                total = weight;
            } else {
                item = new LanguageItem(false, parts[1], parts[0], total);
                weight = total - 1;
                total = weight;
            }
            this.locales.add(item);
        }
    }

    /**
     * Tries the "-r" form first, then the bare language: a stored "pt BR" looks up "pt-rBR" and
     * falls back to "pt". Returns null when nothing is stored or neither code is in the list.
     */
    public LanguageItem getCurrentLocale() {
        Locale storedLocale = LocaleHelper.getStoredLocale(this.context);
        if (storedLocale != null) {
            String language = storedLocale.getLanguage();
            String country = storedLocale.getCountry();
            if (language.equals("zh") && country.equals("SG") && Build.VERSION.SDK_INT <= 23) {
                country = "CN";
            }
            if (!TextUtils.isEmpty(country)) {
                LanguageItem languageItem = findLocale(language + "-r" + country);
                if (languageItem != null) {
                    return languageItem;
                }
            }
            LanguageItem languageItem2 = findLocale(language);
            if (languageItem2 != null) {
                return languageItem2;
            }
        }
        return null;
    }

    public LanguageItem findLocale(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (LanguageItem languageItem : this.locales) {
            if (code.equals(languageItem.code)) {
                return new LanguageItem(false, languageItem.code, languageItem.title, languageItem.weight);
            }
        }
        return null;
    }

    /**
     * getCurrentLanguageCode never returns null, so "English" is returned only when that code
     * matches no item.
     */
    public String getCurrentLanguageName() {
        LanguageItem languageItem;
        String currentLanguageCode = getCurrentLanguageCode();
        if (currentLanguageCode != null) {
            languageItem = findLocale(currentLanguageCode);
        } else {
            languageItem = null;
        }
        return languageItem != null ? languageItem.title : "English";
    }

    /**
     * Unlike getCurrentLocale, this falls back to the default locale when nothing is stored. A
     * country is added only for zh with CN and pt with BR: zh_CN gives "zh-rCN" and pt_BR gives
     * "pt-rBR", while zh_TW gives "zh" and fr_FR gives "fr".
     */
    public String getCurrentLanguageCode() {
        Locale storedLocale = LocaleHelper.getStoredLocale(this.context);
        if (storedLocale == null) {
            storedLocale = Locale.getDefault();
        }
        String language = storedLocale.getLanguage();
        if (language.equals("zh") || language.equals("pt")) {
            String country = storedLocale.getCountry();
            if (country.equals("SG") && Build.VERSION.SDK_INT <= 23) {
                country = "CN";
            }
            if (country.equals("CN") || country.equals("BR")) {
                language = language + "-r" + country;
            }
        }
        return language;
    }

    public List<LanguageItem> copyLocales() {
        ArrayList arrayList = new ArrayList(this.locales.size());
        for (LanguageItem languageItem : this.locales) {
            arrayList.add(new LanguageItem(false, languageItem.code, languageItem.title, languageItem.weight));
        }
        return arrayList;
    }
}
