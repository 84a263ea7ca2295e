/*
 * Operations a caller uses to fill a card list, clear it, observe its scrolling, fix its size and
 * choose how presenters are registered and created.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public interface CardListController {
    void addCard(CardModel cardModel);

    void addScrollListener(RecyclerView.OnScrollListener listener);

    void clearCards();

    void registerPresenter(Class<? extends CardPresenter> presenterClass);

    void setFixedSize(boolean hasFixedSize);

    void setPresenterFactory(PresenterFactory presenterFactory);
}
