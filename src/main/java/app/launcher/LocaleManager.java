/*
 * Turns the language saved in NewsPrefs into a Locale and hands localized Resources to a
 * LocaleCallback. On API 17 and above it builds a configuration context with that locale and
 * reports that context's resources through onFallback. Below API 17 it copies the current
 * configuration into new Resources and reports them through onApplied. With a null callback,
 * either path only builds the resources.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleManager {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static LocaleManager instance;

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    /**
     * The given context is left unchanged; only the resources passed to the callback carry the new
     * locale.
     */
    public void applyLocale(Context context, LocaleCallback callback) {
        LocaleApplier systemLocaleApplier = new DefaultLocaleApplier();
        String lang = NewsPrefs.getLang(context);
        // "zh-tw" becomes language "zh" with the region "TW". Any other value is used unchanged as
        // the language, and it must be non-null.
        Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context configurationContext = context.createConfigurationContext(config);
            systemLocaleApplier.applyToContext(configurationContext, callback);
        } else {
            // The old path copies the full current configuration and replaces only the locale, so
            // every other setting carries over into the new Resources, which share the context's
            // assets and display metrics.
            Configuration sysConf = new Configuration(context.getResources().getConfiguration());
            sysConf.locale = locale;
            Resources systemResources = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), sysConf);
            systemLocaleApplier.applyToResources(systemResources, callback);
        }
    }

    interface LocaleApplier {
        void applyToResources(Resources res, LocaleCallback callback);

        void applyToContext(Context context, LocaleCallback callback);
    }

    public interface LocaleCallback {

        void onApplied(Resources res);

        void onFallback(Resources res);
    }

    class DefaultLocaleApplier implements LocaleApplier {

        private DefaultLocaleApplier() {
        }

        @Override
        public void applyToResources(Resources res, LocaleCallback callback) {
            if (callback != null) {
                callback.onApplied(res);
            }
        }

        @Override
        public void applyToContext(Context context, LocaleCallback callback) {
            if (callback != null) {
                callback.onFallback(context.getResources());
            }
        }
    }

}
