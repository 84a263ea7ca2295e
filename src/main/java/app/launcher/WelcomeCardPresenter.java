/*
 * Card model that names WelcomeCardHolder as the presenter class for this card.
 */
package app.launcher;

public class WelcomeCardPresenter extends CardModel {
    public WelcomeCardPresenter() {
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return WelcomeCardHolder.class;
    }
}
