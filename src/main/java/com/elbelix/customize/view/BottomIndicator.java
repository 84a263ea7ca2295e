/*
 * Bottom tab bar that drives a ViewPager. The constructor inflates the bar, collects the tab items
 * in page order and hides the video tab unless an enabled ad provider exists. A click reads the
 * pager's current page, moves to the tapped tab's page and shifts the selected look through
 * updateSelection. setViewPager must be called before clicks have any effect, and each item's
 * position in items must equal its page index in the pager.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AdProviderHolder;
import app.launcher.ThemeStoreResourceIds.IdRes;
import app.launcher.ThemeStoreResourceIds.LayoutRes;

public class BottomIndicator extends LinearLayout implements View.OnClickListener {
    private FrameLayout videoTabLayout;
    /**
     * Tabs in page order: theme, wallpaper, video when enabled, then mine, so one index serves
     * both this list and the pager.
     */
    private List<BottomIndicatorItemView> items;
    private BottomIndicatorItemView themeItem;
    private BottomIndicatorItemView wallpaperItem;
    private BottomIndicatorItemView videoItem;
    private BottomIndicatorItemView mineItem;
    private ViewPager viewPager;

    /**
     * Decided once at construction; later changes to the ad provider neither add nor remove the
     * tab.
     */
    private boolean videoTabEnabled;
    private VideoTabListener videoTabListener;


    public BottomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated into this before initViews so that findViewById can find the tab views.
        LayoutInflater.from(context).
                inflate(LayoutRes.bottom_indicator_view, this);
        items = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        
        videoTabLayout = findViewById(IdRes.video_tab_layout);
        // 找到每个item对象
        themeItem = findViewById(IdRes.bottom_indicator_theme);
        wallpaperItem = findViewById(IdRes.bottom_indicator_wallpaper);
        videoItem = findViewById(IdRes.bottom_indicator_video);
        // 我的
        mineItem = findViewById(IdRes.bottom_indicator_mine);

        items.add(themeItem);
        items.add(wallpaperItem);

        // check video tab
        AdProviderHolder.AdProvider adProvider = AdProviderHolder.getProvider();
        // Without a provider, or with one that is not enabled, the video tab is hidden and its
        // item is not added to items.
        videoTabEnabled = adProvider != null && adProvider.isEnabled();
        // With the video tab enabled, mine becomes page 3; otherwise it is page 2.
        if (videoTabEnabled) {
            items.add(videoItem);
            videoItem.setOnClickListener(this);
        } else {
            // Both the container and the item are hidden, and no click listener is set on the
            // item.
            videoTabLayout.setVisibility(GONE);
            videoItem.setVisibility(GONE);
        }
        // 添加我的对象
        items.add(mineItem);


        // 首页是选中状态
        themeItem.select();
        
        // 添加点击事件
        themeItem.setOnClickListener(this);
        wallpaperItem.setOnClickListener(this);
        mineItem.setOnClickListener(this);
    }


    /**
     * Both arguments are page indexes into items; with the video tab hidden, 2 means mine, not
     * video. An index outside items throws IndexOutOfBoundsException.
     */
    public void updateSelection(int oldSelect, int newSelect) {
        items.get(oldSelect).deselect();
        items.get(newSelect).select();
    }

    /**
     * Only stored; until it is set, clicks change nothing, because each branch of onClick checks
     * for it.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }


    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // Defaults to 0 when there is no pager, though no branch acts in that case.
        int oldSelect = 0;
        if (viewPager != null) {
            oldSelect = viewPager.getCurrentItem();
        }
        // Page numbers differ between the two modes because the hidden video tab takes no page.
        if (videoTabEnabled) {
            if (itemId == IdRes.bottom_indicator_theme) {
                // Tapping the tab that is already selected is ignored, so select and deselect do
                // not run again.
                if (viewPager != null && oldSelect != 0) {
                    viewPager.setCurrentItem(0);
                    updateSelection(oldSelect, 0);
                }
            } else if (itemId == IdRes.bottom_indicator_wallpaper) {
                if (viewPager != null && oldSelect != 1) {
                    viewPager.setCurrentItem(1);
                    updateSelection(oldSelect, 1);
                }
            }  else if (itemId == IdRes.bottom_indicator_video) {

                if (viewPager != null && oldSelect != 2) {
                    viewPager.setCurrentItem(2);
                    updateSelection(oldSelect, 2);
                    // onVideoTabClick runs only when switching to the video tab, not on a repeat
                    // click.
                    if (videoTabListener != null) {
                        videoTabListener.onVideoTabClick();
                    }
                }

            } else if (itemId == IdRes.bottom_indicator_mine) {
                if (viewPager != null && oldSelect != 3) {
                    viewPager.setCurrentItem(3);
                    updateSelection(oldSelect, 3);
                }

            }
        } else {
            if (itemId == IdRes.bottom_indicator_theme) {
                if (viewPager != null && oldSelect != 0) {
                    viewPager.setCurrentItem(0);
                    updateSelection(oldSelect, 0);
                }
            } else if (itemId == IdRes.bottom_indicator_wallpaper) {
                if (viewPager != null && oldSelect != 1) {
                    viewPager.setCurrentItem(1);
                    updateSelection(oldSelect, 1);
                }
            } else if (itemId == IdRes.bottom_indicator_mine) {
                if (viewPager != null && oldSelect != 2) {
                    viewPager.setCurrentItem(2);
                    updateSelection(oldSelect, 2);
                }

            }
        }
    }

    /**
     * Goes through performClick, so onClick's rules apply; with the video tab disabled this class
     * never set a listener on it, so nothing switches.
     */
    public void clickVideoTab() {
        if (videoItem != null) {
            videoItem.performClick();
        }
    }

    public interface VideoTabListener {
        void onVideoTabClick();
    }

    /**
     * Called from onClick only when the video tab is enabled and the pager moves to page 2.
     */
    public void setVideoTabListener(VideoTabListener listener) {
        this.videoTabListener = listener;
    }
}
