/*
 * Reports soft-keyboard open and close changes for an activity by watching global layout passes on
 * its content root view. Each pass compares the root view's height with the visible display frame,
 * and a gap larger than 100dp counts as open. The last state is kept per registration, so only
 * transitions reach the listener. A lifecycle callback built with the activity removes the layout
 * listener in its onDestroyed.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {

    public static void addKeyboardListener(final Activity activity, final Listener keyboardListener) {

        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }

        if (keyboardListener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        // setContentView must already have run; otherwise rootView is null and the calls on it
        // below throw NullPointerException.
        final View rootView = ActivityViews.getContentRootView(activity);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private final int thresholdPx = Math.round(DisplayUtils.dpToPx(100.0F));
            private boolean keyboardOpen = false;

            @Override
            public void onGlobalLayout() {
                //计算出rootView在display上可见区域
                rootView.getWindowVisibleDisplayFrame(visibleFrame);

                //获取rootView在容器中不可见的高度
                //如果超过100dp，则表明虚拟键盘或者其他覆盖在位于底部的内容
                boolean isKeyboardOpen =
                        rootView.getRootView().getHeight() - visibleFrame.height() > thresholdPx;
                // Example: a 2000 px root with a 1200 px visible frame leaves 800 px hidden, which
                // exceeds a 300 px threshold, so open is reported once. Later layouts with the
                // same result return here.
                if (isKeyboardOpen == keyboardOpen) {
                    return;
                }
                keyboardOpen = isKeyboardOpen;
                //回调监听
                keyboardListener.onKeyboardVisibilityChanged(isKeyboardOpen);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        //activity结束后移除监听
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter(activity) {
            @Override
            protected void onDestroyed() {
                // removeGlobalOnLayoutListener is the pre-API-16 name for the same removal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                }
            }
        });
    }

    public interface Listener {
        /**
         * Invoked when the visibility of the soft keyboard changes.
         *
         * @param isOpen true if the keyboard is open; false otherwise.
         */
        void onKeyboardVisibilityChanged(boolean isOpen);
    }

}
