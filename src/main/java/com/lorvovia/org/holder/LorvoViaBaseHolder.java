/*
 * Base presenter for cards that times how long a card is exposed. Three flags drive the timer:
 * foreground, user-visible and window-visible. Event-bus messages and the view's scroll progress
 * or detachment set them. Each setter calls `isEnabled`, which starts or stops the timer through
 * `getPermissions` and then calls the `onPause` hook. When the flags stop all being true after a
 * timer started, the elapsed time goes to `onExposureDuration`. The holder joins the card store's
 * bus in `bindData` and leaves it in `onStart`.
 */
package com.lorvovia.org.holder;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Keep;

import app.launcher.CardListController;
import app.launcher.CardModel;
import app.launcher.CardPresenter;
import app.launcher.EventItem;
import app.launcher.EventMessage;
import app.launcher.SmartCenterManager;

import org.greenrobot.eventbus.ThreadMode;

public abstract class LorvoViaBaseHolder<M extends CardModel> extends CardPresenter<M> {

    /**
     * 是否为前台
     */
    private boolean foreground = true;
    /**
     * 是否可见
     */
    private boolean userVisible = true;
    /**
     * 卡片是否已滑入可见区域
     */
    private boolean windowVisible = true;

    /**
     * 卡片可见进度超过50后置为true，移出后重置
     */
    private boolean exposed;

    /**
     * 开始曝光的时间，未在曝光时为0
     */
    private long exposureStartTime;

    public LorvoViaBaseHolder(Context context, CardListController adapter) {
        super(context, adapter);
    }

    @Override
    public void bindData(M data, int _position) {
        registerEventBus();
    }

    @Override
    public void onViewProgress(View v,int _progress) {
        super.onViewProgress(v,_progress);
        // Runs once per attach. Example: progress 60 with `exposed` false marks the window visible
        // and refreshes; a later 80 does nothing until `onViewDetached` resets `exposed`.
        if (_progress > 50 && !exposed) {
            setWindowVisible(true);
            refreshContent();
            exposed = true;
        }
    }

    @Override
    public void onViewDetached(View v) {
        super.onViewDetached(v);
        exposed = false;
        setWindowVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Leaves the card store's bus here; the next `bindData` joins again.
        unregisterEventBus();
    }

    /**
     * 曝光相关状态变化后回调
     */
    public void onPause() {

    }

    protected void request() {}

    /**
     * 卡片首次曝光时回调
     */
    protected void refreshContent() {}

    /**
     * 在主线程处理事件
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage _event) {
        // Ids 3 and 4 switch foreground on and off, and 5 and 6 switch user visibility. Id 8
        // carries an `EventItem` whose type 4 forwards its boolean to `onOtherEvent`. Every
        // message, whether matched here or not, then reaches `onEvent`.
        switch (_event.id) {
            case 3:
                setForeground(true);
            break;
            case 4:
                setForeground(false);
            break;

            case 5:
                setUserVisible(true);
            break;
            case 6:
                setUserVisible(false);
            break;
            case 8:
                // Assumes id-8 messages carry an `EventItem`; any other item type throws
                // `ClassCastException` here.
                EventItem item = (EventItem) _event.getItem();

                if (item.getType() == 4) {
                    onOtherEvent(item.getValue());
                }
            break;
        }
        onEvent(_event);
    }

    /**
     * 子类处理，父类已处理部分事件
     */
    protected void onEvent(EventMessage event) {

    }

    protected void onOtherEvent(boolean _value) {

    }

    private void setForeground(boolean _foreground) {
        foreground = _foreground;
        isEnabled();
    }

    private void setUserVisible(boolean _visible) {
        userVisible = _visible;
        isEnabled();
    }

    private void setWindowVisible(boolean _visible) {
        windowVisible = _visible;
        isEnabled();
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * 状态变化后更新曝光计时并通知子类
     */
    private void isEnabled() {
        getPermissions();
        onPause();
    }

    /**
     * 前台、用户可见且已滑入可见区域时才为true
     */
    public boolean notifyGranted() {
        // Only this conjunction starts the exposure timer in `getPermissions`.
        return foreground && userVisible && windowVisible;
    }

    private void getPermissions() {
        // All three flags true starts a timer, if none is running, from elapsedRealtime, which
        // keeps counting through sleep and ignores wall-clock changes.
        if (notifyGranted()) {
            // Zero means no timer is running, so a flag change during an ongoing exposure keeps
            // the original start time.
            if (exposureStartTime == 0) {
                exposureStartTime = SystemClock.elapsedRealtime();
            }
        } else {
            reportExposureDuration();
        }
    }

    /**
     * Example: a timer started at 10,000 ms and the flags drop at 13,500 ms, so
     * `onExposureDuration(3500)` is called. Clearing the start afterwards means a second drop
     * reports nothing.
     */
    private void reportExposureDuration() {
        if (exposureStartTime > 0) {
            onExposureDuration(SystemClock.elapsedRealtime() - exposureStartTime);
        }
        exposureStartTime = 0;
    }

    protected void onExposureDuration(long _duration){}

    /**
     * Local record kept alongside the store's own `isRegistered`, so repeated binds register only
     * once.
     */
    private boolean registered;

    private void registerEventBus() {
        if (!registered && !SmartCenterManager.getInstance().getCardStore().isRegistered(this)) {
            try {
                SmartCenterManager.getInstance().getCardStore().register(this);
                // Set only after `register` succeeds; a swallowed failure leaves it false so the
                // next bind tries again.
                registered = true;
            } catch (Exception e) {
            }
        }
    }

    private void unregisterEventBus() {
        try {
            if (SmartCenterManager.getInstance().getCardStore().isRegistered(this)) {
                SmartCenterManager.getInstance().getCardStore().unregister(this);
                registered = false;
            }
        } catch (Exception e) {

        }
    }
}
