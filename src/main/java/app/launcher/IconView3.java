package app.launcher;

/**
 * Интерфейса view для иконки и ее предпросмотра
 * */
public interface IconView3<TViewModel extends LayoutHolder, TViewContext extends IconViewContext2<TViewModel>> {
}
