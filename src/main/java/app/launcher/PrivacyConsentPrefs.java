package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's privacy choices: consent to analytics and to marketing (from the GDPR consent), and
 * the personalized content and ad switches of the settings page. Nothing is consented until set.
 */
public class PrivacyConsentPrefs {
    private static final String PREFS = "privacy_consent_sp";
    private static final String KEY_ANALYTICS = "analytics_consent";
    private static final String KEY_MARKETING = "marketing_consent";
    private static final String KEY_PERSONALIZED_CONTENT = "personalized_content";
    private static final String KEY_PERSONALIZED_AD = "personalized_ad";
    private static final String KEY_CONSENT_DISABLED = "consent_disabled";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setAnalyticsConsent(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY_ANALYTICS, agree).apply();
    }

    public static boolean getAnalyticsConsent(Context context) {
        return prefs(context).getBoolean(KEY_ANALYTICS, false);
    }

    public static void setMarketingConsent(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY_MARKETING, agree).apply();
    }

    public static boolean getMarketingConsent(Context context) {
        return prefs(context).getBoolean(KEY_MARKETING, false);
    }

    /**
     * True only when consent was switched off for this install; never by default.
     */
    public static boolean isConsentDisabled(Context context) {
        return prefs(context).getBoolean(KEY_CONSENT_DISABLED, false);
    }

    public static boolean isPersonalizedContentEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PERSONALIZED_CONTENT, true);
    }

    public static void setPersonalizedContentEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PERSONALIZED_CONTENT, enabled).apply();
    }

    public static boolean isPersonalizedAdEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PERSONALIZED_AD, true);
    }

    public static void setPersonalizedAdEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PERSONALIZED_AD, enabled).apply();
    }

    /**
     * Personalized content is shown only with analytics consent and the switch on.
     */
    public static boolean isPersonalizedContent(Context context) {
        return getAnalyticsConsent(context) && isPersonalizedContentEnabled(context);
    }

    /**
     * Personalized ads are shown only with marketing consent and the switch on.
     */
    public static boolean isPersonalizedAd(Context context) {
        return getMarketingConsent(context) && isPersonalizedAdEnabled(context);
    }

    /**
     * Ads are restricted while personalized ads are not allowed.
     */
    public static boolean isRestricted(Context context) {
        return !isPersonalizedAd(context);
    }
}
