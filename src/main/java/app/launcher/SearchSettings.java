/*
 * Contract for reading and writing search preferences: the engine list for a position with the
 * chosen engine, and getter/setter pairs for hotwords, suggestions, history, apps and four result
 * categories.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * The user's search settings: the engine and which cards search shows.
 */
public interface SearchSettings {
    /**
     * Engines offered for a position string. The content and order of the list are left to the
     * implementation.
     */
    List<SEInfo> getEngines(Context context, String position);

    /**
     * Stores the engine the user picked.
     */
    void saveEngine(SEInfo engine);

    boolean isHotwordEnabled();

    void setHotwordEnabled(boolean enabled);

    boolean isSuggestionEnabled();

    void setSuggestionEnabled(boolean enabled);

    boolean isHistoryEnabled();

    void setHistoryEnabled(boolean enabled);

    boolean isAppsEnabled();

    void setAppsEnabled(boolean enabled);

    boolean isResultAppsEnabled();

    void setResultAppsEnabled(boolean enabled);

    boolean isResultContactsEnabled();

    void setResultContactsEnabled(boolean enabled);

    boolean isResultMusicEnabled();

    void setResultMusicEnabled(boolean enabled);

    boolean isResultVideoEnabled();

    void setResultVideoEnabled(boolean enabled);
}
