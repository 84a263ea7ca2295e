package app.launcher;

/**
 * A page (or card) of global search told when the search screen starts, stops, comes to the front
 * and goes to the back.
 */
public interface SearchPageListener {
    void onPageStart();

    void onPageStop();

    void onPageResume();

    void onPagePause();
}
