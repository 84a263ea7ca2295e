/*
 * Card model that only names PerformanceCardHolder as its presenter.
 */
package app.launcher;

public final class PerformanceCardFactory extends CardModel {

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return PerformanceCardHolder.class;
    }

}
