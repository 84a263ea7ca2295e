/*
 * Lifecycle of the floating badge: show builds a fresh view tree for the stored campaign, attaches
 * it to the given parent and leaves it hidden. refresh later makes it visible only while no first
 * video plays and the current time is inside the campaign window, and hides it otherwise. The
 * close button and refresh call hide, which only toggles visibility and keeps the view attached. A
 * countdown starts at most once per view, and only when the campaign's countdown flag is nonzero.
 */
package app.launcher;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsania.incubator.news.events.activity.EventsDetailActivity;
import com.velsania.incubator.news.events.view.CountDownView;

import java.util.List;

/**
 * Process-wide single instance that builds a floating campaign badge (icon, close button, optional
 * countdown) and pins it bottom-right inside a parent view group. The campaign must be stored with
 * setCampaign before show is called.
 */
public class SuspensionViewManager {

    /**
     * Set through setCampaign and read by refresh, showView and startCountDown. The click handler
     * built in setup keeps the campaign it was given.
     */
    private Campaign campaign;

    private FrameLayout container;
    private RelativeLayout suspensionView;
    private ImageView iconView;
    private ImageView deleteView;
    private CountDownView countDownView;

    private static SuspensionViewManager instance;
    private FrameLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;

    private SuspensionViewManager() {
    }

    public static SuspensionViewManager getInstance() {
        if (instance == null) {
            instance = new SuspensionViewManager();
        }
        return instance;
    }

    private void setup(final Context context, final Campaign campaign, ViewGroup parent) {

        // Returns before touching the old container, so a null campaign or context leaves the
        // previous view tree in place.
        if (campaign == null || context == null) {
            return;
        }

        context.getResources();
        // The badge is 126 by 65 dp and anchored bottom-right. It is lifted 62 dp plus the
        // navigation bar height so that it clears that bar.
        int width = DisplayUtil.dp2px(126f);
        int height = DisplayUtil.dp2px(65f);

        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = DisplayUtil.dp2px(62f) + ScreenUtils.getNavigationBarHeight(context);
        layoutParams.rightMargin = DisplayUtil.dp2px(12f);
        inflater = LayoutInflater.from(context);

        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = new FrameLayout(context);
        suspensionView = (RelativeLayout) inflater.inflate(AppRes.ContentLayout.contents_ui_events_suspension_view, null);
        iconView = (ImageView) suspensionView.findViewById(AppRes.ContentId.suspension_activity_icon);
        deleteView = (ImageView) suspensionView.findViewById(AppRes.ContentId.suspension_delete_iv);

        countDownView = (CountDownView) suspensionView.findViewById(AppRes.ContentId.count_down_view);
        countDownView.setCountDownTimeText(AppRes.StringIds.contents_ui_count_down_view_stop_time_text);

        // A countdown flag of 0 hides the countdown; any other value shows it.
        if (campaign.getCountdown_flag() == 0) {
            countDownView.setVisibility(View.GONE);
        } else {
            countDownView.setVisibility(View.VISIBLE);
        }

        List<ImageInfo> images = campaign.getImages();
        // Without a first image the new container stays empty, yet show still attaches it.
        if (images == null || images.isEmpty()) {
            return;
        }
        ImageInfo info = images.get(0);
        if (info == null) {
            return;
        }
        ImageLoadHelper.load(context, info.getUrl(), iconView);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the campaign captured at setup, so a later setCampaign does not change what
                // this badge opens or reports.
                Campaign theActivity = campaign;
                if (theActivity != null) {
                    EventsDetailActivity.start(context, v, theActivity.getOurl(), campaign.getTitle());
                    FeedStatsReporter.reportClick("news_activity",
                                    null, "news_list_floating_window", campaign.getId() + "", "Headlines");
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        container.addView(suspensionView);

    }

    public void show(Context context, ViewGroup parent) {

        // Build, attach, then hide: the new badge starts invisible until refresh or showView
        // reveals it.
        this.setup(context, getCampaign(), parent);
        addToGroup(parent);

        hide();

    }

    private void addToGroup(ViewGroup activityContainer) {

        // Nothing is attached when setup produced no container or no parent is given.
        if (container == null || activityContainer == null) {
            return;
        }

        activityContainer.addView(container, layoutParams);
    }

    public void refresh(Context context) {
        // A missing campaign or context leaves visibility unchanged.
        if (campaign == null || context == null) {
            return;
        }
        // The badge is visible only when the first video is not playing and the current time lies
        // between 30 minutes before the open time and the end time. Both times are read from
        // ContentSettings in seconds.
        if (!VideoPlayerManager.getInstance().isFirstPlaying() && ActivityTimes.isInActivePeriod(context,
                        ContentSettings.getSuspensionOpenTime(context), ContentSettings.getSuspensionEndTime(context))) {
            showView();
        } else {
            hide();
        }

    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void showView() {
        // Reports a show event on every call, even when the badge was already visible; a null
        // container reports nothing.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            FeedStatsReporter.reportShow("news_activity",
                    null, "news_list_floating_window", "Headlines", campaign.getId() + "");
        }
    }

    public void startCountDown(long countDownTime) {

        if (countDownView == null) {
            return;
        }

        if (campaign == null) {
            return;
        }

        if (campaign.getCountdown_flag() == 0) {
            return;
        }

        // A countdown that is already running is left alone, so repeated calls do not restart it.
        if (!countDownView.getCountDown()) {
            countDownView.setCountDownTimes(countDownTime);
            countDownView.startCountDown();
        }
    }

    public FrameLayout getContainer() {
        return container;
    }

    public boolean isCountingDown() {
        if (countDownView == null) {
            return false;
        }

        return countDownView.getCountDown();
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

}
