/*
 * RecyclerView holder that forwards binding and visibility events for one card to its
 * CardPresenter. While its view is attached to the window, it is also registered with a
 * ViewHolderManager.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PresenterCardViewHolder extends RecyclerView.ViewHolder {

    private CardPresenter presenter;
    private final ViewHolderManager tracker;

    public PresenterCardViewHolder(ViewHolderManager tracker, View view, CardPresenter presenter) {
        super(view);
        this.tracker = tracker;
        this.presenter = presenter;
    }

    public void bind(CardModel data, int position) {
        this.presenter.bindData(data, position);
    }

    public final void onViewHidden(View view) {
        this.presenter.onViewHidden(view);
    }

    public final void onViewShown(View view) {
        this.presenter.onViewShown(view);
    }

    public final void onViewAttachedToWindow(View view) {
        // The holder is registered with the tracker before the presenter hears of the attach, and
        // unregistered before the presenter hears of the detach.
        this.tracker.attachHolder(this);
        this.presenter.onViewAttached(view);
    }

    public final void onViewDetachedFromWindow(View view) {
        this.tracker.detachHolder(this);
        this.presenter.onViewDetached(view);
    }

    public void onViewProgress(View view, int progress) {
        this.presenter.onViewProgress(view, progress);
    }

    public void onDestroy() {
        this.presenter.onStart();
    }
}
