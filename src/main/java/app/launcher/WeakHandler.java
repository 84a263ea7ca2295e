/*
 * Main-looper Handler that holds its owner only weakly and drops every queued message once the
 * owner is collected or its Activity is no longer alive. The constructor sorts the owner into
 * unbound (Service, receiver, or a context or View with no Activity) or bound to an Activity.
 * Bound owners are checked on each dispatch. Subclasses receive messages through onMessage.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class WeakHandler<T> extends Handler {
    private final WeakReference<T> target;
    private final WeakReference<Activity> activityRef;
    private final boolean isActivityBound;

    /**
     * Service and receiver owners are never tied to an Activity; a context or View is tied only if
     * an Activity is found behind it, kept weakly; Fragments are tied, with the Activity looked up
     * on each dispatch; other types throw.
     */
    public WeakHandler(T holder) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(holder);
        boolean isKeepInvoke = holder instanceof Service || holder instanceof BroadcastReceiver;
        if (isKeepInvoke) {
            activityRef = null;
            isActivityBound = false;
        } else if (holder instanceof ContextWrapper || holder instanceof View) {
            Activity activity = WeakHandler.findActivity(holder);
            isActivityBound = activity != null;
            activityRef = isActivityBound ? new WeakReference<>(activity) : null;
        } else if (holder instanceof Fragment || holder instanceof androidx.fragment.app.Fragment) {
            activityRef = null;
            isActivityBound = true;
        } else {
            throw new IllegalArgumentException(
                    "Object type not supported: " + holder.getClass().getName());
        }
    }


    /**
     * Alive means not finishing, not destroyed (checked from API 17 on), and, for LifecycleOwner instances,
     * getLifecycle().getCurrentState() is not Lifecycle.State.DESTROYED.
     */
    public static boolean isActivityAlive(Activity activity) {
        return !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !activity.isDestroyed())
                && (!(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState()
                != Lifecycle.State.DESTROYED);
    }


    /**
     * Returns null for unsupported objects or when no Activity is found.
     */
    public static Activity findActivity(Object obj) {
        if (obj instanceof Context) {
            return findActivityFromContext(((Context) obj));
        } else if (obj instanceof View) {
            return findActivityFromContext(((View) obj).getContext());
        } else if (obj instanceof Fragment) {
            // Framework Fragment.getContext only exists from API 23, so older releases use
            // getActivity.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    findActivityFromContext(((Fragment) obj).getContext()) :
                    ((Fragment) obj).getActivity();
        } else if (obj instanceof androidx.fragment.app.Fragment) {
            return findActivityFromContext(((androidx.fragment.app.Fragment) obj).getContext());
        } else {
            return null;
        }
    }


    /**
     * Unwraps getBaseContext until an Activity appears; an Application, a Service, a non-wrapper
     * or a null base gives null.
     */
    public static Activity findActivityFromContext(Context context) {
        while (true) {
            if (context instanceof Activity) return (Activity) context;
            if (context instanceof Application || context instanceof Service) return null;
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context == null) return null;
            } else {
                return null;
            }
        }
    }


    @Override
    public final void dispatchMessage(@NonNull Message msg) {
        T t = target.get();
        if (t == null) {
            // The owner was collected, so all pending messages and callbacks are cleared instead
            // of delivered.
            removeCallbacksAndMessages(null);
        } else {
            // For Fragment owners activityRef is null, so the Activity is found again from the
            // fragment here.
            Activity activity = isActivityBound ? getActivity(t) : null;
            boolean livingActivity = !isActivityBound
                    || (activity != null && isActivityAlive(activity));
            if (livingActivity) {
                super.dispatchMessage(msg);
            } else {
                // A finished or destroyed Activity clears the whole queue rather than only this
                // message.
                removeCallbacksAndMessages(null);
            }
        }
    }


    @Override
    public final void handleMessage(@NonNull Message msg) {
        onMessage(target.get(), msg);
    }


    private Activity getActivity(T obj) {
        return activityRef != null ? activityRef.get() : findActivity(obj);
    }


    /**
     * Does nothing by default; subclasses override it to handle messages.
     */
    protected void onMessage(T obj, @NonNull Message msg) {

    }
}
