/*
 * Process-wide singleton that receives launcher callbacks and fans each one out, in registration
 * order, to the listeners added through addListener. Several callbacks first update
 * BeginnerGuideState's current state, so the beginner guide sees an event before any listener
 * does. The prepare and intent callbacks are dropped entirely while LicenseManager is not ready.
 */
package app.launcher;

import android.content.Intent;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

import java.util.ArrayList;

/**
 * Description: dispatches launcher callbacks to registered listeners. <br/>
 */
public class LauncherListenerHub implements LauncherListener {
    /**
     * Created on the first getInstance call; the inner check under the class lock stops a second
     * construction.
     */
    private static LauncherListenerHub instance;
    /**
     * Registration order is dispatch order. A listener that adds or removes listeners during a
     * dispatch makes the for-each iterator throw ConcurrentModificationException.
     */
    private ArrayList<LauncherListener> listeners = new ArrayList<>();
    private boolean enabled;

    public static LauncherListenerHub getInstance() {
        if (null == instance) {
            synchronized (LauncherListenerHub.class) {
                if (null == instance) {
                    instance = new LauncherListenerHub();
                }
            }
        }
        return instance;
    }

    private LauncherListenerHub() {
    }

    @Override
    public void onLauncherEnter() {
        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onLauncherEnter();
            }
        }
    }

    @Override
    public void onLauncherReady() {
        // The guide state is resumed before listeners hear that the launcher is ready.
        BeginnerGuideState.getCurrentState().onResume();

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onLauncherReady();
            }
        }
        // Shown only after every listener has handled the ready event.
        NotificationHelper.showCleanerGuide(LauncherApp.getContext());
    }

    @Override
    public void onLauncherLeave() {
        // The guide state is paused before listeners are told the launcher is being left.
        BeginnerGuideState.getCurrentState().onPause();

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onLauncherLeave();
            }
        }
    }

    @Override
    public void onLauncherCallback(Launcher.HintListener listener) {
        // As in the other state-change callbacks here, the guide state is updated first, and then
        // the listeners receive the same argument.
        BeginnerGuideState.getCurrentState().setLauncherState(listener);

        for (LauncherListener l : listeners) {
            if (l != null) {
                l.onLauncherCallback(listener);
            }
        }
    }

    @Override
    public void onWorkspaceCallback(Workspace.State status) {
        BeginnerGuideState.getCurrentState().setWorkspaceState(status);

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onWorkspaceCallback(status);
            }
        }
    }

    @Override
    public void onPageSelected(int currentPage) {
        BeginnerGuideState.getCurrentState().setCurrentPage(currentPage);

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onPageSelected(currentPage);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Plain fan-out: the guide state is not told about destroy. onStop, onPause and onStart
        // below behave the same way.
        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
    }

    @Override
    public void onStop() {
        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onCellStateChanged(AbsChessView who, boolean isPlaceholder) {
        BeginnerGuideState.getCurrentState().onChessStateChanged(who, isPlaceholder);

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onCellStateChanged(who, isPlaceholder);
            }
        }
    }

    @Override
    public void onViewAttached(View child) {
        BeginnerGuideState.getCurrentState().onViewAttached(child);

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onViewAttached(child);
            }
        }
    }

    @Override
    public void onPause() {
        if (listeners == null) return;
        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onStart() {
        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onPrepare() {
        // While the license manager isn't ready, the event is discarded, not queued;
        // onIntentReceived and onNewIntent follow the same rule.
        if (!LicenseManager.getInstance(LauncherApp.getContext()).isReady()) return;

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onPrepare();
            }
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (!LicenseManager.getInstance(LauncherApp.getContext()).isReady()) return;

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onIntentReceived(intent);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!LicenseManager.getInstance(LauncherApp.getContext()).isReady()) return;

        for (LauncherListener listener : listeners) {
            if (listener != null) {
                listener.onNewIntent(intent);
            }
        }
    }

    public void addListener(LauncherListener listener) {
        // Null is ignored, and a listener already present (by equals) is not added twice, so it
        // receives each event once.
        if (null == listener) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LauncherListener listener) {
        // Null and unregistered listeners are ignored; remove drops the first equal entry.
        if (null == listener) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        // Empties the list while the hub stays the singleton, so later addListener calls start
        // from no listeners.
        listeners.clear();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
