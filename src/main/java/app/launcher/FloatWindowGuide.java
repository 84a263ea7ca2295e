/*
 * A small floating hint window for a permission guide, kept as one shared instance in a
 * ValueHolder3. show() creates or reuses that instance and stores the builder, but puts nothing on
 * screen. dismissAll() then calls showView(), which adds the view to the WindowManager with a
 * pop-in animation and a 3 second auto-removal. It also registers one-shot hooks that remove the
 * window when an activity starts or system dialogs close. Tapping the title opens
 * PermissionGuideActivity with the same builder, and tapping the close icon removes the window.
 * Window type and flags come from static params chosen once by SDK level and ROM.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import org.zenverel.guide.PermissionGuide;
import org.zenverel.guide.PermissionGuideActivity;

public class FloatWindowGuide extends LinearLayout implements View.OnClickListener {
    /**
     * The template that every instance copies; it is set in the static initializer.
     */
    private static WindowManager.LayoutParams sWindowParams;
    private static ValueHolder3<FloatWindowGuide> sInstanceHolder;
    /**
     * Runs 3 seconds after showView and removes the window only while FLAG_NOT_TOUCHABLE is unset
     * in layoutParams.
     */
    private Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            if (isNotFocusable()) {
                removeFromWindow();
            }
        }
    };
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View iconView;
    private TextView titleView;
    private View dividerView;
    private ImageView closeView;
    private PermissionGuide.Builder builder;

    public static FloatWindowGuide show(Context context, PermissionGuide.Builder builder) {
        // A zero title resource means there is nothing to show. Any visible window is removed and
        // the shared instance is dropped, so the next call builds a new one.
        if (builder.floatTitleRes == 0) {
            hideCurrent();
            sInstanceHolder.setValue(null);
            return null;
        }

        // Reuse only swaps in the new builder; the visible text and icon change on the next
        // showView.
        if (sInstanceHolder.getValue() != null) {
            FloatWindowGuide floatWindow = sInstanceHolder.getValue();
            floatWindow.builder = builder;
            return floatWindow;
        }

        Context appContext = context.getApplicationContext();
        // Built on the application context so the view does not hold on to an activity.
        FloatWindowGuide floatWindow = new FloatWindowGuide(appContext);
        floatWindow.builder = builder;
        sInstanceHolder.setValue(floatWindow);
        return floatWindow;
    }

    public static void dismissAll() {
        FloatWindowGuide guide = sInstanceHolder.getValue();
        if (guide != null) {
            // This shows the view rather than removing it, and each call registers another pair of
            // dismiss hooks.
            guide.showView();
            registerDismissHooks();
        }
    }

    private static void registerDismissHooks() {
        // Without an Application no hooks are registered, and the window is removed only by the
        // timer or the close icon.
        Application app = LauncherApp.getApplication();
        if (app == null)
            return;

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The first activity that starts removes the window, and then the callback
                // unregisters itself, so later starts do nothing.
                FloatWindowGuide.hideCurrent();
                app.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver unregisters itself after its first broadcast. The two hooks are
        // independent, so when one fires the other stays registered until its own event.
        app.registerReceiver(new CloseDialogReceiver(), filter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == GuideResources.id.float_window_icon_view_title) {
            // Opens the full guide; the floating window stays until a hook, the timer or the close
            // icon removes it.
            PermissionGuideActivity.start(getContext(), builder);
        } else if (id == GuideResources.id.float_window_icon_close) {
            hideCurrent();
        }
    }

    public FloatWindowGuide(Context context) {
        super(context);
        int padding = DensityUtils.dpToPx(context, 20f);
        setPadding(padding, padding, DensityUtils.dpToPx(context, 5f), padding);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Copying leaves the shared template unchanged when this instance sets gravity and y.
        layoutParams.copyFrom(sWindowParams);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The vertical offset is 140 dp when DeviceChecks.isD2502() is true and 100 dp otherwise;
        // with CENTER_VERTICAL gravity it shifts the window away from the vertical center.
        layoutParams.y = DensityUtils.dpToPx(context, DeviceChecks.isD2502() ? 140 : 100);

        LayoutInflater.from(context).inflate(GuideResources.layout.permission_float_window_guide_view, this);
        iconView = findViewById(GuideResources.id.float_window_icon_view);
        titleView = iconView.findViewById(GuideResources.id.float_window_icon_view_title);
        dividerView = iconView.findViewById(GuideResources.id.float_window_icon_view_divide);
        closeView = iconView.findViewById(GuideResources.id.float_window_icon_close);

        titleView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public boolean isNotFocusable() {
        // True when FLAG_NOT_TOUCHABLE is not set; the shared template's flags decide the outcome.
        return (layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    public static void hideCurrent() {
        // After removal the instance stays in the holder, so show() can reuse it.
        FloatWindowGuide guide = sInstanceHolder.getValue();
        if (guide != null) {
            guide.removeFromWindow();
        }
    }

    public void showView() {
        // A zero close-icon resource means no close button: the close and divider views are
        // hidden, and the title gets 8 dp of right padding instead.
        Drawable closeImage = builder.floatCloseIconRes != 0
                ? ContextCompat.getDrawable(getContext(), builder.floatCloseIconRes) : null;
        if (closeImage != null) {
            closeView.setImageDrawable(closeImage);
        } else {
            closeView.setVisibility(GONE);
            dividerView.setVisibility(GONE);
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                    DensityUtils.dpToPx(getContext(), 8f), titleView.getPaddingBottom());
        }
        titleView.setText(getResources().getText(builder.floatTitleRes));
        // Removing an attached view first lets showView be called again without addView failing on
        // a view that already has a parent.
        if (getParent() != null) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
        }

        try {
            // Failures, such as a missing overlay permission, are swallowed, and the view simply
            // does not appear.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
        }

        // Pops in from 20% to full size over 200 ms, drawn on a hardware layer.
        iconView.setScaleX(0.2f);
        iconView.setScaleY(0.2f);
        ViewCompat.animate(iconView).scaleX(1.0f).scaleY(1.0f).withLayer().setDuration(200).start();

        // Posted on the view itself, so onDetachedFromWindow can cancel it.
        postDelayed(autoDismissTask, 3000);
    }

    public void removeFromWindow() {
        // A view that is not attached has nothing to remove.
        if (getParent() == null)
            return;

        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending auto-dismiss so it does not stay queued after the window is gone.
        removeCallbacks(autoDismissTask);
        super.onDetachedFromWindow();
    }

    static {
        // TYPE_APPLICATION_OVERLAY on API 26 and above; TYPE_TOAST on API 23–24 or on the listed
        // ROMs; TYPE_PHONE otherwise. All three use the same flags and a translucent format.
        if (Build.VERSION.SDK_INT >= 26) {
            sWindowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 16779304, PixelFormat.TRANSLUCENT);
        } else if ((Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 25) || RomUtils.isEmui
                || RomUtils.isFlyme || RomUtils.isMiui) {
            sWindowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST, 16779304, PixelFormat.TRANSLUCENT);
        } else {
            sWindowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, 16779304, PixelFormat.TRANSLUCENT);
        }

        // Created here so that show() and hideCurrent() can use the holder from their very first
        // call.
        sInstanceHolder = new ValueHolder3<>();
    }

    static class CloseDialogReceiver extends BroadcastReceiver {
        private CloseDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("reason");
            hideCurrent();

            // One-shot: it unregisters from the same Application it was registered on.
            LauncherApp.getApplication().unregisterReceiver(this);
        }
    }
}
