/*
 * Each switch is a boolean in a private preference file, read through get and written through set,
 * while the engine calls pass straight to SearchEngineUtils. The setters and getters share fixed
 * key strings, one per switch, so each pair stays consistent only while both sides use the same
 * literal.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * Search settings kept in the preferences; every switch is on until the user turns it off.
 */
public class SearchSettingsImpl implements SearchSettings {
    private static final String FILE = "search_settings";
    private final Context context;

    /**
     * Keeps the application context, so holding this object does not keep an activity alive.
     */
    public SearchSettingsImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Uses the context passed in, not the stored application context.
     */
    @Override
    public List<SEInfo> getEngines(Context context, String position) {
        return SearchEngineUtils.getEngines(context, position);
    }

    @Override
    public void saveEngine(SEInfo engine) {
        SearchEngineUtils.saveEngine(context, engine);
    }

    /**
     * A key that was never written reads as true, so a new install shows every card.
     */
    private boolean get(String key) {
        return PreferenceUtils.getBoolean(context, FILE, key, true);
    }

    /**
     * Writes one key. Because keys are fixed literals, renaming one makes the stored choice read
     * back as its default of true.
     */
    private void set(String key, boolean enabled) {
        PreferenceUtils.putBoolean(context, FILE, key, enabled);
    }

    @Override
    public boolean isHotwordEnabled() {
        return get("key_hotword_enabled");
    }

    @Override
    public void setHotwordEnabled(boolean enabled) {
        set("key_hotword_enabled", enabled);
    }

    @Override
    public boolean isSuggestionEnabled() {
        return get("key_suggestion_enabled");
    }

    @Override
    public void setSuggestionEnabled(boolean enabled) {
        set("key_suggestion_enabled", enabled);
    }

    @Override
    public boolean isHistoryEnabled() {
        return get("key_history_enabled");
    }

    @Override
    public void setHistoryEnabled(boolean enabled) {
        set("key_history_enabled", enabled);
    }

    @Override
    public boolean isAppsEnabled() {
        return get("key_apps_enabled");
    }

    @Override
    public void setAppsEnabled(boolean enabled) {
        set("key_apps_enabled", enabled);
    }

    /**
     * The result switches use keys separate from the pre-input ones, so isAppsEnabled and
     * isResultAppsEnabled can differ.
     */
    @Override
    public boolean isResultAppsEnabled() {
        return get("key_result_apps_enabled");
    }

    @Override
    public void setResultAppsEnabled(boolean enabled) {
        set("key_result_apps_enabled", enabled);
    }

    @Override
    public boolean isResultContactsEnabled() {
        return get("key_result_contacts_enabled");
    }

    @Override
    public void setResultContactsEnabled(boolean enabled) {
        set("key_result_contacts_enabled", enabled);
    }

    @Override
    public boolean isResultMusicEnabled() {
        return get("key_result_music_enabled");
    }

    @Override
    public void setResultMusicEnabled(boolean enabled) {
        set("key_result_music_enabled", enabled);
    }

    @Override
    public boolean isResultVideoEnabled() {
        return get("key_result_video_enabled");
    }

    @Override
    public void setResultVideoEnabled(boolean enabled) {
        set("key_result_video_enabled", enabled);
    }
}
