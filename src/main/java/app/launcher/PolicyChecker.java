package app.launcher;

import android.content.Context;

public class PolicyChecker {

    public static boolean isAllowed(Context context, final String locale) {
        if (!RemoteConfig2.getInstance(context).isOneTapEnabled()) {
            return true;
        }
        return !RemoteConfig2.getInstance(context).getOneTapLocale().equalsIgnoreCase(locale);
    }

}
