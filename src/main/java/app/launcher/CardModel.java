/*
 * A card's data, which names the presenter class used to display it.
 */
package app.launcher;

public abstract class CardModel {
    public abstract Class<? extends CardPresenter> getPresenterClass();
}
