package app.launcher;

import android.content.Context;
import android.view.View;

public abstract class CardPresenter<Model extends CardModel> {
    private Context context;
    private CardListController controller;

    public View createView(Context context) {
        return null;
    }

    public void onViewAttached(View view) {
    }

    public void onViewDetached(View view) {
    }

    public void onViewHidden(View view) {
    }

    public void onViewProgress(View view, int i) {
    }

    public void onViewShown(View view) {
    }

    public void onStart() {
    }

    public void onViewRecycled(View view) {
    }

    /** The layout of the card's view, as the cards give it (hasPermission); 0 when createView builds it. */
    public int getLayoutResId() {
        return hasPermission();
    }

    /** The card's view was inflated from getLayoutResId; the cards that bind their views in onViewRecycled get it there. */
    public void onViewCreated(View view) {
        onViewRecycled(view);
    }

    public int hasPermission() {
        return 0;
    }

    public CardPresenter(Context context, CardListController controller) {
        this.context = context;
        this.controller = controller;
    }

    protected Context getContext() {
        return this.context;
    }

    public abstract void bindData(Model data, int position);
}
