package com.dalrolin.project_xal.launcher.base.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrolin.xallauncher.Launcher;

import app.launcher.AppCacheManager;
import app.launcher.AppCachedInfo;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.FolderItemView;
import app.launcher.IconDrawables;
import app.launcher.IconItem;
import app.launcher.ItemListener;

/**
 * The icon view of a shortcut: it shows the item it is given, opens the app on a click and starts
 * a drag on a long press (after its own timeout where one is set).
 */
public class ChessView extends AbsChessView implements FolderItemView, ItemListener {
    private int longPressTimeout;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            performLongClick();
        }
    };

    public ChessView(Context context) {
        super(context);
    }

    public ChessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the shortcut; its icon comes from the cache when it has none of its own. */
    public void applyItem(BadgeComponentItem item, AppCacheManager cache) {
        if (item.getDrawable() == null && cache != null && item.getTargetComponent() != null) {
            AppCachedInfo cached = cache.getAppInfoForComponent(item.getTargetComponent());
            if (cached != null && cached.iconCache.icon != null) {
                item.setIcon(IconDrawables.createBitmapDrawable(cached.iconCache.icon));
            }
        }
        setTag(item);
        if (getViewContext() != null) {
            setViewModel(item);
            rebuildLayout();
            onReady();
        }
        setContentDescription(item.getTitle());
    }

    /** True when the item's app has shortcuts of the given kind to show on a long press. */
    public boolean hasShortcuts(int type) {
        BadgeNode model = getViewModel();
        return model != null && !Launcher.getShortcutIds(model, type).isEmpty();
    }

    /** A long press fires after timeout ms (the system's when 0). */
    public void setLongPressTimeout(int timeout) {
        longPressTimeout = timeout;
    }

    public int getTotalPaddingLeft() {
        return getPaddingLeft();
    }

    public int getTotalPaddingRight() {
        return getPaddingRight();
    }

    /** The folder this icon is in opened: its label shows. */
    public void onFolderOpen() {
        setTextVisibility(true);
    }

    public void onFolderClose() {
        removeCallbacks(longPress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (longPressTimeout > 0) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    postDelayed(longPress, longPressTimeout);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(longPress);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemSwapped(IconItem one, int index, IconItem two) {
        if (one instanceof BadgeNode) {
            onItemSwapped((BadgeNode) one, index, two instanceof BadgeNode ? (BadgeNode) two : null);
        }
    }

    /** The item (or what it holds) changed: the icon is drawn again. */
    public void onItemSwapped(BadgeNode item, int swapType, BadgeNode target) {
        if (getViewModel() != null && getViewContext() != null) {
            setViewModel(getViewModel());
        }
        invalidate();
    }
}
