/*
 * One static call runs a 200 ms alpha animation on the search bar. Showing makes the bar visible
 * at zero alpha before the fade-in, and hiding sets it to GONE only after the fade-out ends.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades the search bar in over the title bar, or out again.
 */
public final class SearchViewAnimator {
    private SearchViewAnimator() {
    }

    public static void animate(final View searchBar, View hiddenView, View contentView, final boolean show) {
        // Stops any running fade first. When showing, setListener(null) also drops an earlier
        // fade-out listener, so it cannot set GONE when this fade-in ends.
        searchBar.animate().cancel();
        if (show) {
            searchBar.setAlpha(0f);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.animate().alpha(1f).setDuration(200).setListener(null);
        } else {
            searchBar.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    searchBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
