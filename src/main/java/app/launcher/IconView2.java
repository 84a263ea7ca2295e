/*
 * Marker interface with no methods, tying a view to its model and context types.
 */
package app.launcher;

public interface IconView2<TViewModel extends IconViewModel, TViewContext extends IconViewContext<TViewModel>> {
}
