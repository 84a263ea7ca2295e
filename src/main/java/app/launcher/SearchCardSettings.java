package app.launcher;

/**
 * Which cards the search screens show: on the main page (history, apps, hot words) and on the
 * result page (suggestions, apps, contacts, music, video).
 */
public interface SearchCardSettings {
    boolean isHistoryEnabled();

    boolean isAppEnabled();

    boolean isHotWordEnabled();

    boolean isSuggestEnabled();

    boolean isAppResultEnabled();

    boolean isContactEnabled();

    boolean isAudioEnabled();

    boolean isVideoEnabled();
}
