/*
 * Dimmed overlay that hosts a CircleLoadingView and a description text and consumes touches while
 * the loop runs. show() starts the loop, and its FinishListener hides the overlay, runs any action
 * queued by hideThen() and resets. dismiss() and hide() cancel the loop, and dismiss(true) also
 * discards the queued action and hides the overlay at once.
 */
package com.dalrolin.project_xal.launcher.guide.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.R;

public class LauncherLoadingView extends FrameLayout {
    private boolean blocking;
    private CircleLoadingView loadingView;
    private TextView descriptionView;
    private Runnable pendingAction;

    public LauncherLoadingView(Context context) {
        this(context, null);
    }

    public LauncherLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // An alpha of 0xB2 gives black at about 70% opacity.
        setBackgroundColor(0xB2000000);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_view_launcher, this);
        loadingView = (CircleLoadingView) findViewById(R.id.loading_view);

        descriptionView = (TextView) findViewById(R.id.description);
        setDescription(getResources().getString(R.string.tips_loading));
    }

    public void show() {
        resetState();
        if (loadingView == null) {
            return;
        }
        // While blocking is set, onTouchEvent consumes every touch reaching this view, so content
        // beneath does not react.
        blocking = true;
        requestDisallowInterceptTouchEvent(true);
        setVisibility(VISIBLE);
        loadingView.start(new CircleLoadingView.FinishListener() {
            @Override
            public void onFinished() {
                setVisibility(GONE);
                // The action is cleared after it runs, so one queued action runs at most once.
                if (pendingAction != null){
                    pendingAction.run();
                    pendingAction = null;
                }
                resetState();
            }
        });
    }

    public void hide() {
        dismiss(false);
    }

    public void dismiss(boolean cancel) {
        if (loadingView != null) {
            loadingView.cancel(cancel);
        }
        // With cancel false, the circle's next stage reaches onFinished, which hides the overlay
        // and runs the queued action; with true, the end listeners return early, so the hiding is
        // done here.
        if (cancel) {
            pendingAction = null;
            setVisibility(GONE);
        }
        resetState();
    }

    public void hideThen(Runnable action){
        // The action runs once the current cycle ends; without a loading view it runs at once.
        pendingAction = action;
        if (loadingView != null){
            loadingView.deactivate();
        }else if (action != null){
            action.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blocking;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
        resetState();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            resetState();
        }
    }

    private void resetState() {
        requestDisallowInterceptTouchEvent(false);
        blocking = false;
        if (loadingView != null) {
            loadingView.reset();
        }
    }

    public void setDescription(String text) {
        descriptionView.setText(text);
    }
}
