/*
 * Shows a MenuBuilder as a list inside a ThemedAlertDialog attached to a parent window, with a
 * ListMenuPresenter as the list's source. show builds the dialog and registers this object as
 * click, key and dismiss listener and as the presenter's callback. A Menu or Back key that is
 * pressed and then released closes the menu and dismisses the dialog, and other keys are tried as
 * menu shortcuts. Presenter changes dismiss the dialog and are passed on to callback when it is
 * set.
 */
package app.launcher;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class PopupMenuHelper implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, PanelPresenter.Callback {
    private MenuBuilder menu;
    private PanelPresenter.Callback callback;
    private ThemedAlertDialog dialog;
    ListMenuPresenter adapter;

    public PopupMenuHelper(MenuBuilder menu) {
        this.menu = menu;
    }

    public void show(IBinder windowToken) {
        MenuBuilder menu = this.menu;
        ThemedAlertDialog.Builder builder = new ThemedAlertDialog.Builder(menu.getContext());
        // The presenter must be added to the menu before its list adapter is handed to the
        // builder, so the dialog lists the menu's items.
        this.adapter = new ListMenuPresenter(builder.getContext(),R.layout.abc_list_menu_item_layout);
        this.adapter.setCallback(this);
        this.menu.addPresenter(this.adapter);
        builder.setAdapter(this.adapter.createListAdapter(),this);
        View headerView = menu.getHeaderView();
        if (headerView != null)
            builder.setCustomView(headerView);
        else
            builder.setTitle(menu.getHeaderTitle()).setIcon(menu.getHeaderIcon());
        builder.setOnKeyListener(this);
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(this);
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        // An attached-dialog window belongs to a parent window, which is why the token passed in
        // is set here; with a null token the params keep whatever token they had.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        if (windowToken != null)
            lp.token = windowToken;
        // Inverts the window's default input-method focusability; the flags are set before show so
        // they apply when the window is added.
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first press starts tracking; a held key's repeats fall through to
            // performShortcut.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window win = this.dialog.getWindow();
                if(win != null) {
                    View decor = win.getDecorView();
                    if(decor != null) {
                        android.view.KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if(ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if(event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window win = this.dialog.getWindow();
                if(win != null) {
                    View decor = win.getDecorView();
                    if(decor != null) {
                        android.view.KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        // A release closes the menu only when its press was tracked here, so a
                        // release whose press went elsewhere, or a canceled one, does nothing.
                        if(ds != null && ds.isTracking(event)) {
                            menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Keys that aren't handled above are tried as menu shortcuts, and the return value says
        // whether one fired.
        return menu.performShortcut(keyCode, event, 0);
    }

    public void dismiss() {
        if (this.dialog != null)
            this.dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from a key, an item change or an outside dismiss call.
        adapter.setItemActive(menu,true);
    }

    @Override
    public void onItemChanged(MenuBuilder menu, boolean is_close) {
        // The dialog closes when the whole menu closes, or when the change is about this helper's
        // own menu rather than a submenu.
        if (is_close || menu == this.menu)
            dismiss();
        if (this.callback != null)
            this.callback.onItemChanged(menu, is_close);
    }

    @Override
    public boolean isItemAllowed(MenuBuilder subMenu) {
        // Without a callback nothing is allowed.
        if (this.callback != null)
            return this.callback.isItemAllowed(subMenu);
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh adapter is built for the lookup, so the position is read against the presenter's
        // current item order.
        menu.performItemAction((MenuItemImpl)adapter.createListAdapter().getItem(which),0);
    }
}
