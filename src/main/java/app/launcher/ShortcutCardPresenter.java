/*
 * Card model that names RecentCardHolder as the presenter class for this card.
 */
package app.launcher;

public class ShortcutCardPresenter extends CardModel {
    public ShortcutCardPresenter() {
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return RecentCardHolder.class;
    }

}
