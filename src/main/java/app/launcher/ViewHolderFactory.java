package app.launcher;

import android.view.View;
import android.view.ViewGroup;

/** Makes the view of one list row and binds an item into it. */
public interface ViewHolderFactory<T> {
    View onCreateView(ViewGroup parent, boolean attachToParent);

    void onBind(T item);
}
