/*
 * Card header showing a title and a "show more" glyph button, both found by ID inside this view on
 * first use. Each show-more method repeats the same null check, so whichever runs first does the
 * lookup and applies the icon font loaded in the constructor.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.ResourceIds;

public class SearchCardTitleBar extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView showMoreView;
    private Typeface typeface;

    public SearchCardTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchCardTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded once per instance and applied to the show-more view when it is first looked up.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");
        // Setting a click listener makes the bar clickable, so taps on its own area stop at the
        // bar.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Looks up the title view on the first call. titleId is a string resource ID.
     */
    public void setTile(int titleId) {
        if (this.titleView == null) {
            this.titleView = (TextView) this.findViewById(ResourceIds.Id.searchCardTitle);
        }

        this.titleView.setText(titleId);
    }

    private void setShowMoreText(int textId) {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }

        this.showMoreView.setText(textId);
    }

    /**
     * A rotation of 0 shows the glyph as is when everything is shown. 180 flips it for the
     * collapsed state.
     */
    public void setShowMoreRotation(boolean isShowAll) {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }
        if (isShowAll) {
            showMoreView.setRotation(0);
        } else {
            showMoreView.setRotation(180);
        }
    }

    public void setShowMoreOnClickListener(View.OnClickListener listener) {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }

        this.showMoreView.setOnClickListener(listener);
    }

    /**
     * Compares by identity, so a shared click listener can tell whether the tap came from this
     * bar's show-more button.
     */
    public boolean isShowMoreView(View v) {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }

        return this.showMoreView == v;
    }

    public void hideShowMore() {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }

        this.showMoreView.setVisibility(View.GONE);
    }

    public void showShowMore() {
        if (this.showMoreView == null) {
            this.showMoreView = (TextView) this.findViewById(ResourceIds.Id.show_all);
            this.showMoreView.setTypeface(this.typeface);
        }

        this.showMoreView.setVisibility(View.VISIBLE);
    }
}
