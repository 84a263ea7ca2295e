/*
 * A frame layout that switches between an expanded content panel and a collapsed view. It
 * collapses by itself 7 seconds after each expansion, and it passes visibility changes and guide
 * clicks to a callback. init inflates the layout, wires three click targets and starts expanded,
 * so the hide timer starts at once. Every visibility change is reported to the callback through a
 * posted runnable rather than directly.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 弹框
 */
public class DefaultLauncherTipView extends FrameLayout implements View.OnClickListener {

    private View collapsedView;
    private View contentView;
    private TextView titleView;
    private FloatWindowGuideCallback callback;

    /**
     * Collapses the panel. setContentViewVisible posts it 7000 ms after each expansion.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setContentViewVisible(false);
        }
    };

    public DefaultLauncherTipView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLauncherTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 加载布局到内部
        LayoutInflater.from(context).inflate(2131493165, this);

        // 初始化视图
        collapsedView = findViewById(2131297057);
        findViewById(2131297059).setOnClickListener(this);
        findViewById(2131297056).setOnClickListener(this);
        findViewById(2131297061).setOnClickListener(this);
        titleView = findViewById(2131297062);
        contentView = findViewById(2131297060);

        // The callback is still null here, so the starting expanded state is not reported to
        // anyone.
        setContentViewVisible(true);
    }

    // 允许外部设置内容标题
    public void setContentTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 外部设置回调的方法
    public void setFloatWindowGuideViewCallback(FloatWindowGuideCallback callback) {
        this.callback = callback;
    }

    private void setContentViewVisible(final boolean visible) {
        if (contentView == null || collapsedView == null) {
            return;
        }
        // Any pending hide is cleared first, so only the latest expansion's timer counts. Example:
        // expand at 0 s and collapse by hand at 3 s: the timer is gone and the later hide does not
        // run.
        removeCallbacks(hideRunnable);
        if (visible) {
            contentView.setVisibility(VISIBLE);
            collapsedView.setVisibility(GONE);
            postDelayed(hideRunnable, 7000);
        } else {
            contentView.setVisibility(GONE);
            collapsedView.setVisibility(VISIBLE);
        }
        if (callback != null) {
            // Posted, so the callback runs after the current call returns. The null check inside
            // covers a callback cleared before the runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onGuideVisibilityChanged(visible);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297059:
                // Toggles: an expanded panel collapses, and a collapsed one expands and restarts
                // the 7-second timer.
                setContentViewVisible(contentView.getVisibility() != VISIBLE);
                break;
            case 2131297061: // Close button
                setContentViewVisible(false);
                break;
            // Only forwards the click to the callback. The panel's visibility stays as it is.
            case 2131297056:

                if (callback != null) {
                    callback.onGuideClick();
                }
                break;
            default:
                break;
        }
    }

    public interface FloatWindowGuideCallback {
        void onGuideVisibilityChanged(boolean visible);

        void onGuideClick();
    }

    /**
     * False when the layout lacked the content view, as well as when it is hidden.
     */
    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == VISIBLE;
    }

    public boolean isCollapsedVisible() {
        return collapsedView != null && collapsedView.getVisibility() == VISIBLE;
    }
}
