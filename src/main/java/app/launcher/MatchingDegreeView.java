/*
 * Adapts a MatchingDegreeSource for ViewOrderer, using the latest degree as priority and running
 * the callback on each change.
 */
package app.launcher;

import android.view.View;

public class MatchingDegreeView implements ViewOrderer.OrderedItem {

    private final MatchingDegreeSource source;

    private int matchingDegree = 0;

    public MatchingDegreeView(MatchingDegreeSource source, final Runnable onDegreeChangedCallback) {
        this.source = source;
        this.source.setOnMatchingDegreeChangedListener(new MatchingDegreeSource.OnMatchingDegreeChangedListener() {
            @Override
            public void onDegreeChanged(int totalHitCount) {
                matchingDegree = totalHitCount;
                onDegreeChangedCallback.run();
            }
        });
    }

    @Override
    public View getView() {
        // The cast requires the source to be a View; any other source throws ClassCastException.
        return (View) source;
    }

    @Override
    public int getPriority() {
        return matchingDegree;
    }
    
}
