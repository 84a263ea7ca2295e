/*
 * Defines a presenter for a panel menu. It attaches to a context and a PanelMenu, saves and
 * restores its state as a Parcelable, decides for each item whether it may show or hide under the
 * given PanelOptions, and handles PanelEvents. Its Callback lets the host allow items and hear
 * when they are activated.
 */
package app.launcher;

import android.content.Context;
import android.os.Parcelable;

public interface PanelPresenter {

    public void attach(Context context, PanelMenu menu);

    public void restoreState(Parcelable status);

    public Parcelable saveState();

    public int getSize();

    public boolean isOpen();

    public boolean canShow(PanelMenu item, PanelOptions panel);

    public boolean canHide(PanelMenu item, PanelOptions panel);

    public void setEnabled(boolean enable);

    public void setCallback(Callback callback);

    public void setItemActive(PanelMenu item, boolean activated);

    public boolean handleEvent(PanelEvent event);

    public interface Callback {
        public boolean isItemAllowed(PanelMenu item);
        public void onItemChanged(PanelMenu item, boolean activated);
    }
}
