// Stand-in for the Settings app's hidden com.android.settings.applications.PreferredSettingsUtils: the kinds of preferred app its screen edits.
package com.android.settings.applications;

public class PreferredSettingsUtils {
    public enum PreferredApplication {
        PREFERRED_HOME
    }
}
