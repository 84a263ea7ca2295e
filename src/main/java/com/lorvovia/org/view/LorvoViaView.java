/*
 * Hosts the smart-screen root layout, exposes its style view and a card list driven by a
 * CardListFacade, and times how long the screen stays shown. The constructor inflates the layout
 * before initCardList looks up the list, and creates the duration tracker last. While attached to
 * a window the view is registered with SmartCenterManager's card store, and it is unregistered on
 * detach. onMainThread is a greenrobot EventBus subscriber run on the main thread. Message ids 3
 * and 5 stamp a start time; ids 4 and 6 report the time elapsed since that stamp and then switch
 * AnalyticsManager off.
 */
package com.lorvovia.org.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.launcher.Analytics;
import app.launcher.AnalyticsManager;
import app.launcher.CardListController;
import app.launcher.CardListFacade;
import app.launcher.EventMessage;
import app.launcher.ExposureScrollListener;
import app.launcher.SmartScreenResourceIds;
import app.launcher.SmartCenterManager;
import org.greenrobot.eventbus.Subscribe;

import org.af.cardlist.CardListView;
import org.greenrobot.eventbus.ThreadMode;

public class LorvoViaView extends FrameLayout {

    private View styleView;
    private CardListView cardList;
    private CardListController cardPresenter;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, set by ids 3 and 5 and read by ids 4 and 6.
     * If 4 or 6 arrives before either, it is still 0 and the reported duration is the whole time
     * since boot.
     */
    private long startTime;
    private Analytics.DurationEvent tracker;

    public LorvoViaView(Context context) {
        this(context, null);
    }

    public LorvoViaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LorvoViaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before initCardList, whose findViewById only finds the list once the layout is
        // inflated into this view.
        inflateLayout(context);
        initCardList();
        tracker = Analytics.newDurationEvent("spread_screen");
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(SmartScreenResourceIds.LayoutRes.smart_screen_root, this);
        styleView = findViewById(SmartScreenResourceIds.IdRes.smart_screen_style);
    }

    public View getStyleView() {
        return styleView;
    }

    private void initCardList() {
        cardList = (CardListView) findViewById(SmartScreenResourceIds.IdRes.smart_screen_card_list);
        cardPresenter = new CardListFacade(getContext(), cardList);
        cardPresenter.addScrollListener(new ExposureScrollListener(cardList.getLayoutManager()));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cardList.getLayoutParams();
    }

    public CardListController getCardPresenter() {
        return cardPresenter;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.id) {
            case 3:
                startTime = SystemClock.elapsedRealtime();
                break;

            case 4:
                // The source is "new_user_guide" while AnalyticsManager is enabled, else
                // "right_swipe". A start at 10000 and this message at 12500 sends 2500 ms, cast to
                // int.
                tracker.setFromSource(AnalyticsManager.getInstance().isEnabled() ? "new_user_guide" : "right_swipe")
                        .setDuration((int)(SystemClock.elapsedRealtime() - startTime))
                        .send();
                // Disabling here means only the first report after AnalyticsManager is enabled
                // carries "new_user_guide".
                AnalyticsManager.getInstance().setEnabled(false);
                break;

            case 5:
                startTime = SystemClock.elapsedRealtime();
                break;

            case 6:
                tracker.setFromSource(AnalyticsManager.getInstance().isEnabled() ? "new_user_guide" : "others")
                        .setDuration((int)(SystemClock.elapsedRealtime() - startTime))
                        .send();
                AnalyticsManager.getInstance().setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is tied to window attachment, so no messages reach this view while it is
        // detached.
        SmartCenterManager.getInstance().getCardStore().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        SmartCenterManager.getInstance().getCardStore().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The insets go straight to the card list.
     */
    public void setCardInsets(Rect rect) {
        cardList.setInsets(rect);
    }
}
