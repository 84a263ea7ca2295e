/*
 * Inflates a title bar with three image menus, a title and a divider, and offers setters for their
 * listeners, images, clickability and visibility. The first and third menus take clicks on their
 * surrounding layouts, while the second menu takes them on the image itself. The second and third
 * menus are hidden through their parent views. hideBar, showBar and the background setter act on
 * the bar and the divider together, and detaching drops the click listeners on the first image,
 * the second image and the third layout.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.ThemeStoreResourceIds;

/**
 * 标题栏
 *
 */
public class TitleBar extends FrameLayout {
    /**
     * 最左侧
     */
    private ImageView firstMenu;
    /**
     * 中间
     */
    private ImageView secondMenu;

    private ImageView thirdMenu;

    /**
     * Receives the first menu's clicks and clickable state, so the tap area is the layout around
     * the image.
     */
    private FrameLayout firstMenuLayout;

    private FrameLayout thirdMenuLayout;

    private TextView titleText;

    private View divider;

    private LinearLayout rootLayout;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ThemeStoreResourceIds.LayoutRes.theme_ui_public_title_bar, this);
        rootLayout = findViewById(ThemeStoreResourceIds.IdRes.root_layout);
        firstMenu = findViewById(ThemeStoreResourceIds.IdRes.view_first);
        secondMenu = findViewById(ThemeStoreResourceIds.IdRes.view_second);
        thirdMenuLayout = findViewById(ThemeStoreResourceIds.IdRes.layout_third);
        firstMenuLayout = findViewById(ThemeStoreResourceIds.IdRes.view_first_layout);
        thirdMenu = findViewById(ThemeStoreResourceIds.IdRes.view_third);
        titleText = findViewById(ThemeStoreResourceIds.IdRes.txt_view_title);
        divider = findViewById(ThemeStoreResourceIds.IdRes.line);
    }

    /**
     * 设置最左侧点击事件
     */
    public void setFirstMenuOnClickListener(OnClickListener listener) {
        firstMenuLayout.setOnClickListener(listener);
    }

    /**
     * 设置中间偏右的点击事件
     */
    public void setSecondMenuOnClickListener(OnClickListener listener) {
        // Setting a listener also makes a View clickable, so call setSecondMenuClickable(false)
        // after this call, not before it, if the menu should stay off.
        secondMenu.setOnClickListener(listener);
    }

    /**
     * 设置中间偏右的是否可点击事件
     */
    public void setSecondMenuClickable(boolean clickable) {
        secondMenu.setClickable(clickable);
    }

    /**
     * 获取中间偏右的是否可点击
     *
     * @return true 为可点击 false为不可点击
     */
    public boolean getSecondMenuClickable() {
        return secondMenu.isClickable();
    }

    /**
     * 设置右侧点击事件
     */
    public void setThirdMenuOnClickListener(OnClickListener listener) {
        thirdMenuLayout.setOnClickListener(listener);
    }

    /**
     * 设置左侧点击事件
     *
     * @param clickable false为不可点击 true为可点击
     */
    public void setFirstMenuClickable(boolean clickable) {
        firstMenuLayout.setClickable(clickable);
    }

    /**
     * 设置右侧点击事件
     *
     * @param clickable false为不可点击 true为可点击
     */
    public void setThirdMenuClickable(boolean clickable) {
        // Setting a listener on the layout makes it clickable again, so disable it only after the
        // listener is set.
        thirdMenuLayout.setClickable(clickable);
    }

    /**
     * 获取右侧是否可点击
     *
     * @return true 为可点击 false为不可点击
     */
    public boolean getThirdMenuClickable() {
        return thirdMenuLayout.isClickable();
    }

    public void setFirstMenuImageDrawable(Drawable drawable) {
        // A null drawable is ignored and the current image stays.
        if (null != drawable) {
            firstMenu.setImageDrawable(drawable);
        }
    }

    public void setFirstMenuImageResource(int resId) {
        // Only positive resource ids are applied; 0 or less keeps the current image.
        if (resId > 0) {
            firstMenu.setImageResource(resId);
        }
    }

    public void setSecondMenuImageDrawable(Drawable drawable) {
        if (null != drawable) {
            secondMenu.setImageDrawable(drawable);
        }
    }

    public void setSecondMenuImageResource(int resId) {
        if (resId > 0) {
            secondMenu.setImageResource(resId);
        }
    }

    public void setThirdMenuImageDrawable(Drawable drawable) {
        if (null != drawable) {
            thirdMenu.setImageDrawable(drawable);
        }
    }

    public void setThirdMenuImageResource(int resId) {
        if (resId > 0) {
            thirdMenu.setImageResource(resId);
        }
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * 隐藏头部
     */
    public void hideBar() {
        // The bar and the divider are hidden together.
        rootLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * 显示头部
     */
    public void showBar() {
        rootLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部和分割线背景颜色
     */
    public void setTitleBarBackgroudColor(int color) {
        rootLayout.setBackgroundColor(color);
        divider.setBackgroundColor(color);
    }

    public ImageView getFirstMenu() {
        return firstMenu;
    }

    public ImageView getSecondMenu() {
        return secondMenu;
    }

    public ImageView getThirdMenu() {
        return thirdMenu;
    }

    private void setFirstMenuVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the menu keeps its space in the layout.
        firstMenu.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Acts on the image's parent, so the whole slot hides while keeping its space.
     */
    public void setSecondMenuVisible(boolean visible) {
        ((View) secondMenu.getParent()).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setThirdMenuVisible(boolean visible) {
        ((View) thirdMenu.getParent()).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        firstMenu.setOnClickListener(null);
        firstMenu.setClickable(false);
        secondMenu.setOnClickListener(null);
        thirdMenuLayout.setOnClickListener(null);
    }
}
