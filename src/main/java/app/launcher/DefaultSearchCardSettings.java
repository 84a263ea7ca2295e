/*
 * Each card switch forwards to one getter of a SearchSettingsImpl built on the given context.
 * Nothing besides that object is kept here, so each answer is whatever the settings store returns
 * at call time.
 */
package app.launcher;

import android.content.Context;

/**
 * The card switches as the user set them in the search settings.
 */
public class DefaultSearchCardSettings implements SearchCardSettings {
    private final SearchSettings settings;

    public DefaultSearchCardSettings(Context context) {
        this.settings = new SearchSettingsImpl(context);
    }

    @Override
    public boolean isHistoryEnabled() {
        return settings.isHistoryEnabled();
    }

    @Override
    public boolean isAppEnabled() {
        // This reads the apps switch. isAppResultEnabled further down reads the separate
        // result-apps switch.
        return settings.isAppsEnabled();
    }

    @Override
    public boolean isHotWordEnabled() {
        return settings.isHotwordEnabled();
    }

    @Override
    public boolean isSuggestEnabled() {
        return settings.isSuggestionEnabled();
    }

    @Override
    public boolean isAppResultEnabled() {
        return settings.isResultAppsEnabled();
    }

    @Override
    public boolean isContactEnabled() {
        return settings.isResultContactsEnabled();
    }

    @Override
    public boolean isAudioEnabled() {
        return settings.isResultMusicEnabled();
    }

    @Override
    public boolean isVideoEnabled() {
        return settings.isResultVideoEnabled();
    }
}
