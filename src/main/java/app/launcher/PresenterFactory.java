/*
 * Supplies the presenter instance to use for a given presenter class.
 */
package app.launcher;

public interface PresenterFactory {
    CardPresenter getPresenter(Class<? extends CardPresenter> presenterClass);
}
