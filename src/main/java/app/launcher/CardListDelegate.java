/*
 * Builds and wires one card list. It creates the ViewHolderManager and a CardDataSet that owns the
 * adapter, gives the data set to the CardListView, and links an AdapterBinding to both. Each
 * controller call then goes to one of these parts: cards to the data set, presenters to the
 * manager, and scrolling and sizing to the view.
 */
package app.launcher;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.af.cardlist.CardListView;

public class CardListDelegate implements CardListController {
    private final Context context;
    private final ViewHolderManager factory;
    private final AdapterBinding helper;
    private final CardDataSet dataSet;
    private final CardListView listView;
    private List<Object> pendingItems = new ArrayList();

    @Override
    public void addCard(CardModel cardModel) {
        this.dataSet.addCard(cardModel);
    }

    public CardListDelegate(Context context, CardListView cardListView) {

        this.context = context;
        this.listView = cardListView;
        // The manager receives this delegate as its controller, before the data set exists.
        this.factory = new ViewHolderManager(context, this);
        this.dataSet = new CardDataSet(this.factory);

        // The view is given the data set, which already holds its adapter.
        this.listView.setAdapter(this.dataSet);

        this.helper = new AdapterBinding(this.factory);
        // The binding shares the same manager and uses the data set as its listener.
        this.helper.setListener(this.dataSet);
    }

    @Override
    public void registerPresenter(Class<? extends CardPresenter> cls) {
        // Every presenter class is registered under the same fixed key.
        this.factory.register(1073741824, cls);
    }

    @Override
    public void clearCards() {
        this.dataSet.clearCards();
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        this.listView.addScrollListener(listener);
    }

    @Override
    public void setFixedSize(boolean hasFixedSize) {
        this.listView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setPresenterFactory(PresenterFactory presenterFactory) {
        this.factory.setFactory(presenterFactory);
    }
}
