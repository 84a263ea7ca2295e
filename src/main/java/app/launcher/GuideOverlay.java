/*
 * A full-screen, dimmed overlay window that shows the content built by a PermissionGuide.Builder.
 * show() registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, adds the view to the WindowManager
 * and starts a HomeKeyWatcher4. Closing system dialogs, pressing back, or a click reaching onClick
 * each call dismiss(), which removes the window. onDetachedFromWindow then unregisters the
 * receiver and the watcher. isShowing stops show and dismiss from adding or removing the view
 * twice.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.zenverel.guide.PermissionGuide;

@SuppressLint("ViewConstructor")
public class GuideOverlay extends FrameLayout implements View.OnClickListener, HomeKeyWatcher4.HomeKeyListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean isShowing;
    private HomeKeyWatcher4 controller;
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            getContext().unregisterReceiver(closeReceiver);
        } catch (Exception ignored) {
        }

        controller.unregister();
        controller.setListener(null);
    }

    /**
     * Home and recent-apps presses are observed but leave the overlay showing.
     */
    @Override
    public void onHomeKey() {
    }

    @Override
    public void onRecentAppsKey() {
    }

    public GuideOverlay(Context context, PermissionGuide.Builder builder) {
        super(context);
        View contentView = builder.build(getContext(), this);
        addView(contentView);

        setup(context);
    }

    private void setup(Context context) {
        controller = new HomeKeyWatcher4(context);
        controller.setListener(this);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.6f;
        layoutParams.buttonBrightness = 0.6f;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;

        LayoutParamsUtils.setOverlayType(layoutParams);

        int flags;
        // API 16 and above: content lays out under the system bars, hardware acceleration is on,
        // and FLAG_NOT_TOUCH_MODAL sends touches outside the window to the windows behind it.
        if (Build.VERSION.SDK_INT >= 16) {
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            flags = 16846624;
        }

        layoutParams.flags = flags;

        // Focusable in touch mode so the key listener below receives the back key.
        setFocusableInTouchMode(true);
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key down and key up match; the second dismiss is a no-op because isShowing
                // is already false. Returning false lets the event continue to other handlers.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public boolean show() {
        // Already showing: nothing changes and false is returned.
        if (isShowing) {
            return false;
        }
        isShowing = true;
        // Registered before addView. If adding fails, the receiver is unregistered and isShowing
        // is rolled back.
        registerCloseReceiver();

        try {
            windowManager.addView(this, layoutParams);
            // The watcher starts only after the view is on screen.
            controller.register();
        } catch (Exception e) {
            isShowing = false;
            try {
                getContext().unregisterReceiver(closeReceiver);
            } catch (Exception ignored) {
            }
            return false;
        }
        return true;
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        // Cleared before removal, so the overlay counts as hidden even if removeView throws.
        isShowing = false;
        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            getContext().registerReceiver(closeReceiver, filter);
        } catch (Exception ignored) {
        }
    }
}
