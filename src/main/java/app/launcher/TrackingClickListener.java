package app.launcher;

import android.view.View;

/**
 * A click listener that passes each click on to its delegate; subclasses report the click to
 * the statistics first.
 */
public class TrackingClickListener implements View.OnClickListener {
    private View.OnClickListener delegate;

    public void setDelegate(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
