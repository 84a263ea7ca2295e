package app.launcher;

/**
 * Интерфейса view для иконки и ее предпросмотра
 * */
public interface ItemIconView<TViewModel extends LayoutHolder, TViewContext extends ItemIconViewContext<TViewModel>> {
}
