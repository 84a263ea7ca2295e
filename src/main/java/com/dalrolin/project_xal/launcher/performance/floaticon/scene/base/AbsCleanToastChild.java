/*
 * Base card view that forwards its shown and dismiss events to one registered listener and tracks
 * whether its entry has completed. startEnterAnimation reports the card as shown at once unless a
 * subclass has already marked it animating. onRemoved drops the listener and resets the finished
 * flag so the card can be shown again.
 */
package com.dalrolin.project_xal.launcher.performance.floaticon.scene.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.ResultCard;
import app.launcher.ResultCardListener;

import org.uma.graphics.view.EnhancedFrameLayout;

/**
 * 清理辅助页面抽象类
 */
public abstract class AbsCleanToastChild extends EnhancedFrameLayout implements ResultCardListener, ResultCard {
    /**
     * Single listener; dismiss and onResultShown are silently dropped while it is null, for
     * example before setListener or after onRemoved.
     */
    private ResultCardListener callback = null;
    protected int index;
    protected boolean animating;
    protected boolean finished = false;

    public AbsCleanToastChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setListener(ResultCardListener listener) {
        callback = listener;
        return 0;
    }

    @Override
    public int startEnterAnimation(long duration) {
        if (!animating) {
            // With no animation running, the entry counts as complete at once, so the
            // finished-gated navigation handlers in subclasses can act.
            finished = true;
            onResultShown();
        }
        return 0;
    }

    @Override
    public int setIndex(int index) {
        this.index = index;
        return 0;
    }

    @Override
    public void dismiss() {
        if (callback != null) {
            callback.dismiss();
        }
    }

    @Override
    public void onResultShown() {
        if (callback != null) {
            callback.onResultShown();
        }
    }

    @Override
    public View getCellView() {
        return this;
    }

    @Override
    public int onRemoved() {
        callback = null;
        finished = false;
        return 0;
    }

    @Override
    public int onBackPressed() {
        return 0;
    }

    @Override
    public int onFolderClicked() {
        return 0;
    }

    @Override
    public int onFolderOpened() {
        return 0;
    }

    @Override
    public int onHomePressed() {
        return 0;
    }

    @Override
    public int onAttached() {
        return 0;
    }
}
