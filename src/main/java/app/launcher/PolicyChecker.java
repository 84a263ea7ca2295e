/*
 * Permits everything while one-tap is off; otherwise it permits any locale except the configured
 * one, compared ignoring case, so "EN" matches "en".
 */
package app.launcher;

import android.content.Context;

public class PolicyChecker {

    public static boolean isAllowed(Context context, final String locale) {
        if (!StarkConfig.getInstance(context).isOneTapEnabled()) {
            return true;
        }
        return !StarkConfig.getInstance(context).getOneTapLocale().equalsIgnoreCase(locale);
    }

}
