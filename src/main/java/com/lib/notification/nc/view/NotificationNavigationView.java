/*
 * Shows a card with the number of notifications waiting to be cleaned, or a guide text while
 * cleaning is switched off, and opens the cleaning settings when tapped. While attached to a
 * window, it is registered on the shared event bus. A TaggedObject of type 1002 re-reads the count
 * and tells the RefreshCallback. flipViews swaps two views with a rotation and refreshes the count
 * at the midpoint.
 */
package com.lib.notification.nc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.launcher.AppResources;
import app.launcher.CleanSettings;
import app.launcher.NotificationEventSender;
import app.launcher.NotificationInfo;
import app.launcher.NotificationKeys;
import app.launcher.NotifyManager;
import app.launcher.SharedInstance;
import app.launcher.TaggedObject;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class NotificationNavigationView extends LinearLayout implements View.OnClickListener {

    public void setIRefreshMessage(RefreshCallback callback) {
        mIRefreshMessage = callback;
    }

    private boolean mIsAnimating;

    private Context context;
    private TextView mNotificationDesc;
    private RefreshCallback mIRefreshMessage;

    public NotificationNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(AppResources.layout.nm_notification_navigation_item_view, this);

        mNotificationDesc = view.findViewById(AppResources.id.notification_message_desc);
        View notificationLayout = view.findViewById(AppResources.id.notification_layout);
        notificationLayout.setOnClickListener(this);
    }

    /**
     * A count of 0 shows a congratulation text. Otherwise, the number is capped at 99 with a plus
     * sign added past that, followed by two spaces and a label. For example, 150 gives "99+  "
     * followed by the label, with "99" enlarged 1.5 times and coloured. The number is at the
     * start, so indexOf gives 0 for the span start.
     */
    private void setMessageCount(int count) {
        if (count == 0) {
            mNotificationDesc.setText(getResources().getString(AppResources.string.notification_manager_string_congratulations_not_find_useless_notifications));
            return;
        }
        boolean isShowMore = count > 99;
        try {
            String str = String.valueOf(Math.min(count, 99));
            StringBuilder message = new StringBuilder();
            message.append(str);
            if (isShowMore) {
                message.append("+");
            }
            message.append("  ");
            message.append(getResources().getString(AppResources.string.notification_manager_string_useless_notification_single));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            int index = message.indexOf(str);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), index, str.length() + index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffffb419), index, str.length() + index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mNotificationDesc.setText(spannableStringBuilder);
        } catch (Exception e) {
        }
    }

    /**
     * While cleaning is on, the count comes from the showable items, and a null list leaves the
     * text as it was. While cleaning is off, the guide text is shown instead.
     */
    public void refreshMessageCount() {
        if (CleanSettings.isEnabled(context)) {
            List<NotificationInfo> notifications = NotifyManager.getShowableItems();
            if(notifications != null){
                setMessageCount(notifications.size());
            }

        } else {
            mNotificationDesc.setText(getResources().getString(AppResources.string.notification_manager_na_guide_text));
        }
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * The hide view turns from 0 to 90 degrees about the X axis. When that ends, it is hidden and
     * the show view turns in from -90 with an overshoot, so the whole flip takes twice the
     * duration. mIsAnimating is cleared at the midpoint, before the second half has run.
     */
    public void flipViews(final View hideView, final View showView, final long duration) {
        if (hideView == null || showView == null) {
            return;
        }
        mIsAnimating = true;
        final ObjectAnimator scrollOut = ObjectAnimator.ofFloat(hideView, "rotationX", 0, 90);
        final ObjectAnimator scrollIn = ObjectAnimator.ofFloat(showView, "rotationX", -90, 0);
        scrollIn.setInterpolator(new OvershootInterpolator(2));
        scrollOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                hideView.setVisibility(GONE);
                scrollIn.setDuration(duration).start();
                showView.setVisibility(VISIBLE);
                refreshMessageCount();
                mIsAnimating = false;
            }
        });
        scrollOut.setDuration(duration).start();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == AppResources.id.notification_layout) {
            // The event is sent before the settings are launched, both with the same source key.
            NotificationEventSender.sendEventWithContainer(NotificationKeys.keyNotificationCleanerCard, "", NotificationKeys.keyPerformance);
            CleanSettings.launchSettings(
                    context, NotificationKeys.keyPerformance);
        }

    }

    /**
     * MAIN thread mode makes EventBus deliver on the main thread, so the handler can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TaggedObject taggedObject) {

        if (taggedObject.type == 1002) {
            refreshMessageCount();
            if (mIRefreshMessage != null) {
                mIRefreshMessage.onRefresh(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window: the view subscribes on attach and unsubscribes on
        // detach, so a detached card gets no events.
        SharedInstance.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedInstance.getInstance().unregister(this);
    }


    public interface RefreshCallback {
        void onRefresh(boolean packageVisible);
    }
}
