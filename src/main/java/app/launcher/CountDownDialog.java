/*
 * A dialog that wraps a full-size AppLockCountDownView built in code, with start, stop and reset
 * passed straight to the view. The view's finish callback and the back key both go to a single
 * CountDownCallback set through setListener. Back doesn't dismiss the dialog and outside touches
 * are ignored, so closing it is left to the listener.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrolin.project_xal.launcher.applock.widget.AppLockCountDownView;

/**
 * 倒计时对话框组件
 *
 * <p>提供倒计时对话框UI。主要功能：
 * <ul>
 *   <li>倒计时显示：显示倒计时视图</li>
 *   <li>返回键：通知取消回调，点击外部不会关闭</li>
 *   <li>回调通知：倒计时结束或取消时触发回调</li>
 * </ul>
 *
 * <p>该类封装了 {@link AppLockCountDownView} 倒计时组件。
 *
 * @see AppLockCountDownView 倒计时视图组件
 */
public class CountDownDialog extends Dialog {
    private Context context;
    private AppLockCountDownView countDownView;
    private CountDownCallback listener;

    public CountDownDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The view is built in the constructor, so countDownView is non-null once construction
        // finishes.
        initView(context);
    }

    public void setListener(CountDownCallback listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        if (countDownView != null) {
            countDownView.start();
        }
    }

    public void stopCountDown() {
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    public void resetCountDown() {
        if (countDownView != null) {
            // Reset delegates to the view's saveCountdown.
            countDownView.saveCountdown();
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    private void initView(Context context) {
        this.context = context;
        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        countDownView = new AppLockCountDownView(context);
        countDownView.setLayoutParams(rllp);
        rl.addView(countDownView);
        setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        // The callback reads listener only when the countdown finishes, so a listener set after
        // construction is still notified.
        countDownView.setCallback(new AppLockCountDownView.Callback() {
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            }
        });
    }

    /**
     * onCountDownFinished fires when the view's countdown ends, and onCancelled fires on the back
     * key.
     */
    public interface CountDownCallback {
        void onCountDownFinished();
        void onCancelled();
    }
}
