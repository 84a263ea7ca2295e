/*
 * Custom layout for a lift-screen event panel that holds a countdown view and a background image.
 * The constructor inflates the layout into this view, looks up both children and sets the
 * countdown's text. Callers then reach the children through the getters or set the background from
 * a url.
 */
package com.velsania.incubator.news.events.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.AppRes;
import app.launcher.ImageLoadHelper;

public class LiftScreenEventsView extends RelativeLayout {
    private CountDownView countDownView;
    private ImageView liftScreenBg;
    private Context context;

    public LiftScreenEventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout directly as children of this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(AppRes.ContentLayout.contents_ui_events_lift_screen_view, this);
        countDownView = (CountDownView) view.findViewById(AppRes.ContentId.count_down_view);
        liftScreenBg = (ImageView) view.findViewById(AppRes.ContentId.lift_screen_bg);
        countDownView.setCountDownTimeText(AppRes.StringIds.contents_ui_count_down_view_stop_time_text);
    }

    public CountDownView getCountDownView() {
        return countDownView;
    }

    public ImageView getLiftScreenBg() {
        return liftScreenBg;
    }

    /**
     * Loads the image from the url through ImageLoadHelper. Nothing happens if the image view or
     * the context is missing.
     */
    public void setLiftScreenBg(String url) {
        if (liftScreenBg != null && context != null) {
            ImageLoadHelper.load(context, url, liftScreenBg);
        }

    }
}
