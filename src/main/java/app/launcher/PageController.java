/*
 * Base for pages that build their own view and report a result list or a cancel through
 * PageCallback.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class PageController {
    protected PageHost owner;
    protected PageCallback listener;

    public interface PageCallback {
        void onResult(String action, ArrayList<ComponentUserKey> result);

        void onCancel();
    }

    /**
     * Stores the host and callback before calling onBind, so subclasses can use owner and listener
     * there.
     */
    public final void bind(PageHost host, PageCallback cb) {
        owner = host;
        listener = cb;
        onBind();
    }

    public abstract View createView(ViewGroup parent);

    public abstract void onRelease();

    public abstract void onDetach();

    protected abstract void onBind();

    public abstract boolean isActive();
}
