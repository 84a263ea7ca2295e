/*
 * Wraps an inflated title bar layout that holds a title text, three image menu slots and a
 * divider, and exposes setters for their clicks, icons, clickability, visibility and colors. Every
 * child reference is looked up once in the constructor, so each setter needs the layout to define
 * those ids. Click targets differ by slot: the first and third menus take listeners on their
 * enclosing FrameLayouts, and the second takes them on its ImageView. Some of the listeners are
 * dropped when the bar is detached.
 */
package com.telderix.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.CallShowResources;

public class TitleBar extends FrameLayout {

    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView firstMenu;
    private ImageView secondMenu;
    private FrameLayout thirdMenuLayout;
    private FrameLayout firstMenuLayout;
    private ImageView thirdMenu;
    private View divider;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater
                .from(context)
                .inflate(CallShowResources.Layout2.call_show_public_title_bar, this);
        // findViewById returns null for an id that is not in the layout, and a later setter on
        // that field would then throw NullPointerException.
        rootLayout = findViewById(CallShowResources.Ids.root_layout);
        firstMenu = findViewById(CallShowResources.Ids.view_first);
        secondMenu = findViewById(CallShowResources.Ids.view_second);
        thirdMenuLayout = findViewById(CallShowResources.Ids.layout_third);
        firstMenuLayout = findViewById(CallShowResources.Ids.view_first_layout);
        thirdMenu = findViewById(CallShowResources.Ids.view_third);
        titleView = findViewById(CallShowResources.Ids.txt_view_title);
        divider = findViewById(CallShowResources.Ids.line);
    }

    public void setFirstMenuOnClickListener(OnClickListener listener) {
        // The listener goes on the container, not on the firstMenu icon, so the whole container is
        // the tap area.
        firstMenuLayout.setOnClickListener(listener);
    }

    public void setSecondMenuOnClickListener(OnClickListener listener) {
        secondMenu.setOnClickListener(listener);
    }

    public void setSecondMenuClickable(boolean clickable) {
        secondMenu.setClickable(clickable);
    }


    public boolean getSecondMenuClickable() {
        // This reads the ImageView's own flag, which Android's setOnClickListener also switches
        // on, so registering a listener makes this return true.
        return secondMenu.isClickable();
    }


    public void setThirdMenuOnClickListener(OnClickListener listener) {
        thirdMenuLayout.setOnClickListener(listener);
    }

    public void setFirstMenuClickable(boolean clickable) {
        firstMenuLayout.setClickable(clickable);
    }

    public void setThirdMenuClickable(boolean clickable) {
        thirdMenuLayout.setClickable(clickable);
    }

    public boolean getThirdMenuClickable() {
        // This reports the container's flag, which is the view that setThirdMenuOnClickListener
        // targets, not the thirdMenu icon.
        return thirdMenuLayout.isClickable();
    }

    public void setFirstMenuImageDrawable(Drawable drawable) {
        // A null drawable is ignored and the current icon stays, so these setters cannot clear an
        // icon.
        if (drawable != null) {
            firstMenu.setImageDrawable(drawable);
        }
    }

    @SuppressLint("ResourceType")
    public void setFirstMenuImageResource(int res) {
        // Resource ids of zero or below are skipped; the lint suppression is for passing a plain
        // int as a resource id.
        if (res > 0) {
            firstMenu.setImageResource(res);
        }
    }

    public void setSecondMenuImageDrawable(Drawable drawable) {
        if (drawable != null) {
            secondMenu.setImageDrawable(drawable);
        }
    }

    @SuppressLint("ResourceType")
    public void setSecondMenuImageResource(int res) {
        if (res > 0) {
            secondMenu.setImageResource(res);
        }
    }

    public void setThirdMenuImageDrawable(Drawable drawable) {
        if (drawable != null) {
            thirdMenu.setImageDrawable(drawable);
        }
    }

    @SuppressLint("ResourceType")
    public void setThirdMenuImageResource(int res) {
        if (res > 0) {
            thirdMenu.setImageResource(res);
        }
    }

    public void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }


    /**
     * 隐藏titlebarview
     */
    public void hideTitleBar() {
        // GONE removes both views from layout, and nothing in this class makes them visible again.
        rootLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setTitleBarBackgroudColor(int color) {
        rootLayout.setBackgroundColor(color);
        // The divider gets the same color as the bar, so it blends in instead of showing as a
        // separate line.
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
        // INVISIBLE keeps the icon's space, so the title keeps its position; unlike the public
        // variants below, this changes the icon itself rather than its parent.
        firstMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSecondMenuVisible(boolean visible) {
        ((View) secondMenu.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setThirdMenuVisible(boolean visible) {
        ((View) thirdMenu.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs after super; it clears listeners on firstMenu, secondMenu and thirdMenuLayout,
        // so anything set through those setters must be set again after the bar is re-attached.
        firstMenu.setOnClickListener(null);
        firstMenu.setClickable(false);
        secondMenu.setOnClickListener(null);
        thirdMenuLayout.setOnClickListener(null);
    }


}
