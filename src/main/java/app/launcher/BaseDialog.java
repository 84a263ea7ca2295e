/*
 * Base for full-width dialogs with no title that report their lifecycle to an event reporter.
 * onCreate sets up the window, turns off both cancel paths and registers the dialog as its own
 * show, dismiss and cancel listener. It then asks the subclass for its layout and content. Static
 * fields record whether a dialog is showing and which one: show sets them and onDismiss clears
 * them. A home-key watcher is registered on each show and unregistered on dismiss, and it turns
 * home and recent-apps presses into reports tagged with the subclass's page name.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public abstract class BaseDialog
        extends Dialog
        implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener,
        View.OnClickListener,
        HomeKeyWatcher3.HomeKeyListener {

    /**
     * Shared by all instances: show sets it, and onDismiss clears it unless pendingDismiss is set.
     */
    private static boolean sDisplaying;
    private static Dialog sCurrentDialog;

    public static boolean isDialogShowing() {
        return sDisplaying;
    }

    private ArrayList<OnDismissListener> dListeners = new ArrayList<>();
    private ArrayList<OnCancelListener> cListeners = new ArrayList<>();
    private ArrayList<BaseDialogBackListener> bListeners = new ArrayList<>();
    private boolean pendingDismiss;
    protected boolean fullScreen;

    protected Activity activity;
    private boolean cancelable = true;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Subclasses read fullScreen, which is fixed at construction from the core singleton's
        // old-user flag.
        this.fullScreen = FantasyCore.getInstance().isOldUser();
    }

    @Override
    public void show() {
        // The static fields change only after super.show returns, so if that call throws they keep
        // their earlier values.
        super.show();
        sDisplaying = true;
        sCurrentDialog = this;
    }

    @Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The method is final, so every change passes through here and the cached flag stays equal
        // to the platform setting.
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventReporter.reportSimpleEvent(getPageName());
        // A new watcher is built on each show, and onDismiss unregisters it.
        home = new HomeKeyWatcher3(this.getContext());
        home.setListener(this);
        home.register();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!pendingDismiss) sDisplaying = false;
        pendingDismiss = false;
        // The reference is cleared only while it still points at this instance, so dismissing an
        // older dialog after a newer one was shown leaves the newer one recorded.
        if (sCurrentDialog == this) sCurrentDialog = null;
        // Dismiss listeners run before the watcher is unregistered. Both lists are then cleared,
        // so a dialog shown again starts with no dismiss or cancel listeners.
        for (final OnDismissListener listener : dListeners) {
            listener.onDismiss(this);
        }
        EventReporter.reportTypedEvent(getPageName(), "dismiss");
        if (home != null) home.unregister();
        dListeners.clear();
        cListeners.clear();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EventReporter.reportTypedEvent(getPageName(), "cancel");
        for (final OnCancelListener listener : cListeners) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onBackPressed() {
        for (final BaseDialogBackListener listener : bListeners) {
            listener.onBack(this);
        }
        EventReporter.reportTypedEvent(getPageName(), "on_back");
        // The back listeners and the report run first. super.onBackPressed cancels only when the
        // dialog is cancelable, and onCreate sets that to false, so by default a back press is
        // reported but the dialog stays open.
        super.onBackPressed();
    }

    public abstract void setupContent();

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = this.getWindow();
        if (window != null) {
            // A transparent background lets the layout draw its own shape. Width -1 is
            // MATCH_PARENT and height -2 is WRAP_CONTENT.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }

        // These defaults come before setupContent, so a subclass may call setCancelable or
        // setCanceledOnTouchOutside there to override them.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        setOnDismissListener(this);
        setOnShowListener(this);
        setOnCancelListener(this);
        setupContent();
    }

    public abstract int getLayoutId();

    private HomeKeyWatcher3 home;

    @Override
    public void onRecentAppsPressed() {
        EventReporter.reportTypedEvent(getPageName(), "press_long_home");
    }

    @Override
    public void onHomePressed() {
        EventReporter.reportTypedEvent(getPageName(), "press_home");
    }

    protected abstract String getPageName();

    public interface BaseDialogBackListener {
        void onBack(BaseDialog dialog);
    }
}
