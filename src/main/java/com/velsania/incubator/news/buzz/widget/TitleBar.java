package com.velsania.incubator.news.buzz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.AppRes;
import androidx.core.content.ContextCompat;

/**
 * Title text plus three image menus inflated from a layout. The setters assume initViews found
 * every view, and dereference the menu views without null checks.
 */
public class TitleBar extends FrameLayout {

    private ImageView firstMenuView;
    private ImageView secondMenuView;
    private ImageView thirdMenuView;
    private TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(AppRes.ContentLayout.contents_ui_public_title_bar, this);
        firstMenuView = (ImageView) findViewById(AppRes.ContentId.view_first);
        secondMenuView = (ImageView) findViewById(AppRes.ContentId.view_second);
        thirdMenuView = (ImageView) findViewById(AppRes.ContentId.view_third);
        titleView = (TextView) findViewById(AppRes.ContentId.txt_view_title);
        // Image tint setters need Lollipop (API 21). Older devices fall back to a black color
        // filter, so the first menu is black there rather than the tip color. The second menu is
        // never tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SRC_ATOP keeps the icon's shape and alpha and replaces its colors with the tint.
            firstMenuView.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            thirdMenuView.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            firstMenuView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, AppRes.Color.refresh_layout_tip_color)));
            thirdMenuView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, AppRes.Color.black)));
        } else {
            firstMenuView.setColorFilter(Color.BLACK);
            thirdMenuView.setColorFilter(Color.BLACK);
        }
    }

    /**
     * Set the first menu click event
     *
     * @param listener the first menu click event
     */
    public void setFirstMenuOnClickListener(View.OnClickListener listener) {
        firstMenuView.setOnClickListener(listener);
    }

    /**
     * Set the second menu click event
     *
     * @param listener the second menu click event
     */
    public void setSecondMenuOnClickListener(View.OnClickListener listener) {
        // View.setOnClickListener makes the view clickable again, so set the listener before
        // calling setSecondMenuClickable(false). The same holds for the third menu.
        secondMenuView.setOnClickListener(listener);
    }

    /**
     * Menu click is ready
     *
     * @return if true, the menu can be clicked, otherwise, no click.
     */
    public boolean getSecondMenuClickable() {
        return secondMenuView.isClickable();
    }

    /**
     * Set whether the menu is ready to click
     *
     * @param clickable the menu is ready to click
     */
    public void setSecondMenuClickable(boolean clickable) {
        secondMenuView.setClickable(clickable);
    }

    /**
     * Set the third menu click event
     *
     * @param listener the third menu click event
     */
    public void setThirdMenuOnClickListener(View.OnClickListener listener) {
        thirdMenuView.setOnClickListener(listener);
    }

    /**
     * Menu click is ready
     *
     * @return if true, the menu can be clicked, otherwise, no click.
     */
    public boolean getThirdMenuClickable() {
        return thirdMenuView.isClickable();
    }

    /**
     * Set whether the menu is ready to click
     *
     * @param clickable the menu is ready to click
     */
    public void setThirdMenuClickable(boolean clickable) {
        thirdMenuView.setClickable(clickable);
    }

    /**
     * Set the first menu image as Drawable
     *
     * @param drawable The Drawable
     */
    public void setFirstMenuImageDrawable(Drawable drawable) {
        // Null is ignored, so these drawable setters cannot clear an image; the current one stays.
        if (null != drawable) {
            firstMenuView.setImageDrawable(drawable);
        }
    }

    /**
     * Set the first menu image resource.
     *
     * @param resId the resource identifier
     */
    public void setFirstMenuImageResource(int resId) {
        // Ids of 0 or below are ignored, so 0 cannot be used to clear the image.
        if (resId > 0) {
            firstMenuView.setImageResource(resId);
        }
    }

    /**
     * Set the second menu image as Drawable
     *
     * @param drawable The Drawable
     */
    public void setSecondMenuImageDrawable(Drawable drawable) {
        if (null != drawable) {
            secondMenuView.setImageDrawable(drawable);
        }
    }

    /**
     * Set the second menu image resource.
     *
     * @param resId the resource identifier
     */
    public void setSecondMenuImageResource(int resId) {
        if (resId > 0) {
            secondMenuView.setImageResource(resId);
        }
    }

    /**
     * Set the third menu image as Drawable
     *
     * @param drawable The Drawable
     */
    public void setThirdMenuImageDrawable(Drawable drawable) {
        if (null != drawable) {
            thirdMenuView.setImageDrawable(drawable);
        }
    }

    /**
     * Set the third menu image resource.
     *
     * @param resId the resource identifier
     */
    public void setThirdMenuImageResource(int resId) {
        if (resId > 0) {
            thirdMenuView.setImageResource(resId);
        }
    }

    /**
     * Set the title.
     *
     * @param title the title.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Set the menu is visible.
     *
     * @param visible true to show the menu, false to make it invisible
     */
    private void setFirstMenuVisible(boolean visible) {
        // INVISIBLE keeps the slot's space. The second and third menus hide their parent with GONE
        // instead, which removes the space.
        firstMenuView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Set the menu is visible.
     *
     * @param visible true to show the menu, false to hide it
     */
    public void setSecondMenuVisible(boolean visible) {
        ((View) secondMenuView.getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Set the menu is visible.
     *
     * @param visible true to show the menu, false to hide it
     */
    public void setThirdMenuVisible(boolean visible) {
        ((View) thirdMenuView.getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listeners on detach releases whatever they reference. Callers must set them
        // again if the bar is reattached.
        firstMenuView.setOnClickListener(null);
        secondMenuView.setOnClickListener(null);
        thirdMenuView.setOnClickListener(null);
    }
}
