/*
 * Keeps one state holder per activity and tracks the most recently attached one as current. Both
 * the map and the references are weak, so holders do not keep an activity alive. Each attach call
 * builds a fresh holder, registers it and makes it current. find returns that current holder only
 * when it is still bound to the given activity, and null otherwise.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ActivityHolder {
    /**
     * Keyed weakly by activity, so an entry goes away once its activity is collected. Attaching
     * the same activity again replaces its entry.
     */
    private static final WeakHashMap<Activity, ActivityHolder> holders = new WeakHashMap<>(4);
    private static WeakReference<ActivityHolder> currentRef;
    private final WeakReference<Activity> activityRef;
    /**
     * Public states
     */
    public final ValueHolder<Launcher.HintListener> pageState;
    public final BitFlags primaryChannel;
    public ValueHolder<Workspace.State> workspaceMode;
    public final BitFlags secondaryChannel;

    private ActivityHolder(Activity activity) {
        this.pageState = ValueHolder.of(Launcher.HintListener.WORKSPACE);
        this.primaryChannel = new BitFlags(0);
        this.workspaceMode = ValueHolder.of(Workspace.State.NORMAL);
        this.secondaryChannel = new BitFlags(1);
        this.activityRef = new WeakReference<>(activity);
    }

    public static synchronized ActivityHolder attach(Activity activity) {
        ActivityHolder holder = new ActivityHolder(activity);
        holders.put(activity, holder);
        // Only the latest attach becomes current. find never returns an earlier holder, even while
        // it is still in the map.
        currentRef = new WeakReference<>(holder);
        return holder;
    }

    public static ActivityHolder find(Context launcher) {
        ActivityHolder holder = currentRef != null ? currentRef.get() : null;
        // The cast runs only when a current holder exists, so a Context that is not an Activity
        // throws ClassCastException only in that case.
        return holder != null && holder.isBoundTo((Activity) launcher) ? holder : null;
    }

    private boolean isBoundTo(Activity activity) {
        // Compares by identity. This turns false once the bound activity has been collected.
        return activity == activityRef.get();
    }
}
