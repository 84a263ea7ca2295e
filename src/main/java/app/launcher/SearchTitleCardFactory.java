/*
 * Card model that only tells the card list to present it with SearchTitleCardViewHolder.
 */
package app.launcher;

import com.dalrolin.project_xal.launcher.lorvovia.holder.SearchTitleCardViewHolder;

public class SearchTitleCardFactory extends CardModel {
    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return SearchTitleCardViewHolder.class;
    }
}
