/*
 * Wraps a load-more holder as a presenter. View creation, the layout id and data binding are all
 * passed to the wrapped holder. The wrapper stores the latest state so it can apply it again. A
 * state set before the view is first shown is only stored, and it takes effect on the next
 * bindData.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

public class LoadMoreHolderWrapper extends CardPresenter implements View.OnClickListener {
    private int state;
    private boolean attached;
    private BaseLoadMoreViewHolder loadMoreHolder;

    protected LoadMoreHolderWrapper(BaseLoadMoreViewHolder loadMoreHolder) {
        super(null, null);
        this.loadMoreHolder = loadMoreHolder;
    }

    @Override
    public void bindData(CardModel model, int position) {
        loadMoreHolder.bindData(model, position);
        // Applies the stored state on every bind, so a recycled footer shows the current state.
        loadMoreHolder.setState(state);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        loadMoreHolder.onViewCreated(view);
    }

    @Override
    public void onViewShown(View view) {
        super.onViewShown(view);
        // From now on setState reaches the wrapped holder at once; nothing in this class sets
        // attached back to false.
        attached = true;
        // Takes over click handling for the shown view; a click calls the wrapped holder's
        // retry().
        view.setOnClickListener(this);
    }

    @Override
    public View createView(Context context) {
        return loadMoreHolder.createView(context);
    }

    @Override
    public int getLayoutResId() {
        return loadMoreHolder.getLayoutResId();
    }

    public void setState(int state) {
        this.state = state;
        if (attached) {
            loadMoreHolder.setState(state);
        }
    }

    @Override
    public void onClick(View v) {
        loadMoreHolder.retry();
    }
}
