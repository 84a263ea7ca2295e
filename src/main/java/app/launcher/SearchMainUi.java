package app.launcher;

/**
 * What the browser's panels (pre-input history, suggestions, the shortcut bar) ask of the screen
 * that hosts them.
 */
public interface SearchMainUi {

    void onHistoryClick(String keyword);

    void onClearHistory();

    void onSuggestionClick(String suggest);

    String getCurrentEngineKey();

    void goBack();

    void goForward();

    void stopLoading();

    void goHome();

    void exitToHome();

    void refresh();

    boolean toggleOptionMenu();

    void openSettings();
}
