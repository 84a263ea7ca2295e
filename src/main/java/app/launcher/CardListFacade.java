/*
 * Exposes the card list controller operations by passing each call unchanged to a CardListDelegate
 * built from the given context and view. The delegate owns the manager, data set and adapter, so
 * each facade stands for exactly one wired list.
 */
package app.launcher;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.af.cardlist.CardListView;

public class CardListFacade implements CardListController {
    private final CardListDelegate delegate;

    public CardListFacade(Context context, CardListView cardListView) {
        this.delegate = new CardListDelegate(context, cardListView);
    }

    @Override
    public void registerPresenter(Class<? extends CardPresenter> presenterClass) {
        this.delegate.registerPresenter(presenterClass);
    }

    @Override
    public void addCard(CardModel baseModel) {
        this.delegate.addCard(baseModel);
    }

    @Override
    public void clearCards() {
        this.delegate.clearCards();
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        this.delegate.addScrollListener(listener);
    }

    @Override
    public void setFixedSize(boolean hasFixedSize) {
        this.delegate.setFixedSize(hasFixedSize);
    }

    @Override
    public void setPresenterFactory(PresenterFactory presenterFactory) {
        this.delegate.setPresenterFactory(presenterFactory);
    }
}
