/*
 * Process-wide singleton that keeps the last reported ComponentName and tells registered listeners
 * when it changes, passing a foreground flag that is set separately. Callers report components
 * through setCurrentComponent; a change to a component in this app's own package is recorded but
 * not sent. setForeground(false) sends the current component again, but only when WidgetController
 * reports a widget added.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ForegroundWatcher {

    private static ForegroundWatcher instance;
    private Context context;
    private ComponentName currentComponent = null;
    private List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();
    private boolean foreground = true;

    private ForegroundWatcher(Context context) {
        // Holding the application context keeps the singleton from retaining a caller's activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Creation is locked so concurrent first calls build one instance; the context passed on later
     * calls is ignored.
     */
    public static ForegroundWatcher getInstance(Context context) {
        synchronized (ForegroundWatcher.class) {
            if (instance == null) {
                instance = new ForegroundWatcher(context);
            }
        }
        return instance;
    }

    public void setCurrentComponent(ComponentName componentName) {
        if (componentName == null) {
            return;
        }
        // Listeners fire only on a change, so reporting the same component twice notifies once;
        // the field is updated after notifying, even for own-package components.
        if (!componentName.equals(currentComponent)) {
            notifyListeners(componentName);
        }
        currentComponent = componentName;
    }

    private void notifyListeners(ComponentName componentName) {
        if (componentName != null) {
            if (context.getPackageName().equals(componentName.getPackageName())) {
                return;
            }
        }
        // Iteration holds the same lock as addListener, so a listener cannot be added while the
        // loop runs.
        synchronized (listeners) {
            for (ForegroundListener listener : listeners) {
                listener.onComponentChanged(componentName, foreground);
            }
        }
    }

    public void addListener(ForegroundListener listener) {
        synchronized (listeners) {
            // A listener equal to one already registered is ignored, so each listener is called
            // once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (WidgetController.getInstance(context).isWidgetAdded()) {
            if (!this.foreground) {
                if (currentComponent != null) {
                    notifyListeners(currentComponent);
                }
            }
        }
    }

    public static interface ForegroundListener {
        public void onComponentChanged(ComponentName componentName, boolean notificationPanelVisible);
    }
}
