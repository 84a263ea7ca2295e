package app.launcher;

/**
 * What the browser's address bar reports to its screen: typing, the keys and buttons pressed, a
 * changed engine list and a tap on the security icon.
 */
public interface SearchCallbackMenu {

    void onInputUpdated(String input);

    void onInputChanged(String input);

    void onKeyboardSearch(String keyword, String originalKeyword);

    void onSearchButtonClick(String keyword, String originalKeyword);

    void refreshChannels();

    void onSearchBarClear();

    void onRefresh(String keyword);

    void onVoiceSearch();

    void onSearchCancel();

    void showUrlCheckPanel();
}
