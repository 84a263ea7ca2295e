package app.launcher;

import android.content.Context;

public class UserLanguageSettings {

    /**
     * Both read app_user_language in contentsdk. When it is absent, this returns false and the
     * next returns true.
     */
    public static boolean isUserLanguageSet(Context context) {
        return PreferenceUtils.getBoolean(context, "contentsdk", "app_user_language", false);
    }

    public static boolean isUserLanguageEnabled(Context context) {
        return PreferenceUtils.readBoolean(context, "contentsdk", "app_user_language", true);
    }
}
