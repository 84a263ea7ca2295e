/*
 * A title bar that inflates its own layout into itself, finds the child views, and styles them
 * from XML attributes. The styled attributes set the title, the colours or background, the back
 * icon, the divider, a primary right button shown as an image or as text, and an optional second
 * right button. The public setters then change those same children at runtime, so they only work
 * after the constructor has run its lookups.
 */
package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.Resources3;

public class Titlebar extends LinearLayout {
    private ImageView altRightBtnImage;
    private ViewGroup altRightBtnLayout;
    private ImageView backIcon;
    private View backView;
    private TextView rightBtnText;
    private ViewGroup rightBtnLayout;
    private ImageView rightBtnImage;
    private TextView titleView;
    private LinearLayout titlebarLayout;

    public Titlebar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public Titlebar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The attribute array stays open through the whole constructor and is recycled only at its
        // end, after the last read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Resources3.Styleable.Titlebar, defStyleAttr, 0);
        inflate(getContext(), Resources3.Layout2.tersearch_title_bar, this);
        int color = context.getResources().getColor(Resources3.Color2.tersearch_purple);
        this.titleView = (TextView) findViewById(Resources3.Id.title);
        this.backIcon = (ImageView) findViewById(Resources3.Id.back_icon);
        this.backView = findViewById(Resources3.Id.back);
        this.titlebarLayout = (LinearLayout) findViewById(Resources3.Id.titlebar_layout);
        this.rightBtnText = (TextView) findViewById(Resources3.Id.right_btn_textview);
        this.rightBtnLayout = (ViewGroup) findViewById(Resources3.Id.right_btn_layout);
        this.rightBtnImage = (ImageView) findViewById(Resources3.Id.right_btn_imageview);
        this.altRightBtnLayout = (ViewGroup) findViewById(Resources3.Id.right_btn_layout1);
        this.altRightBtnImage = (ImageView) findViewById(Resources3.Id.right_btn1);
        String title = obtainStyledAttributes.getString(Resources3.Styleable.Titlebar__tersearch_title);
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        } else {
            // An empty or missing title is made INVISIBLE rather than GONE, so it keeps its space
            // in the bar.
            this.titleView.setVisibility(View.INVISIBLE);
        }
        this.titleView.setTextColor(obtainStyledAttributes.getColor(Resources3.Styleable.Titlebar_tersearch_title_color, context.getResources().getColor(Resources3.Color2.tersearch_title)));
        this.titlebarLayout.setBackgroundColor(obtainStyledAttributes.getColor(Resources3.Styleable.Titlebar_tersearch_bg_color, context.getResources().getColor(Resources3.Color2.tersearch_white)));
        Drawable drawable = obtainStyledAttributes.getDrawable(Resources3.Styleable.Titlebar_tersearch_bg_drawable);
        if (drawable != null) {
            // A background drawable, if given, is applied after the colour and replaces it.
            this.titlebarLayout.setBackgroundDrawable(drawable);
        }
        // SRC_ATOP tints every opaque pixel of the icon with the colour and keeps the icon's
        // alpha. Without the attribute, the colour defaults to tersearch_purple.
        this.backIcon.setColorFilter(obtainStyledAttributes.getColor(Resources3.Styleable.Titlebar_tersearch_back_color, color), PorterDuff.Mode.SRC_ATOP);
        boolean hideBack = obtainStyledAttributes.getBoolean(Resources3.Styleable.Titlebar_tersearch_hideBack, false);
        // INVISIBLE keeps the back area's space, so hiding it does not shift the title.
        this.backView.setVisibility(hideBack ? View.INVISIBLE : View.VISIBLE);
        boolean hideDivider = obtainStyledAttributes.getBoolean(Resources3.Styleable.Titlebar_tersearch_hideTitleDivider, false);
        findViewById(Resources3.Id.title_divider).setVisibility(hideDivider ? View.GONE : View.VISIBLE);
        int resourceId = obtainStyledAttributes.getResourceId(Resources3.Styleable.Titlebar_tersearch_back, 0);
        // A zero id means the attribute was not set, so the layout's default back icon stays.
        if (resourceId > 0) {
            this.backIcon.setImageResource(resourceId);
        }
        Drawable drawable2 = null;
        try {
            // The right-button attribute may hold either a drawable or a string. A failed drawable
            // read is swallowed, so the code can try it as text next.
            drawable2 = obtainStyledAttributes.getDrawable(Resources3.Styleable.Titlebar_tersearch_right_btn);
        } catch (Exception e) {
        }
        if (drawable2 == null) {
            String rightText = obtainStyledAttributes.getString(Resources3.Styleable.Titlebar_tersearch_right_btn);
            if (rightText == null) {
                // With neither an image nor text, the right button is hidden but still takes up
                // its space.
                setRightBtnVisible(false);
            } else {
                setRightBtnText(rightText);
            }
        } else {
            setRightBtnDrawable(drawable2);
            this.rightBtnImage.setColorFilter(obtainStyledAttributes.getColor(Resources3.Styleable.Titlebar_tersearch_right_btn_color, context.getResources().getColor(Resources3.Color2.tersearch_white)), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable drawable3 = obtainStyledAttributes.getDrawable(Resources3.Styleable.Titlebar_tersearch_right_btn1);
        if (drawable3 != null) {
            // The second right button stays as the layout defines it unless a drawable is
            // supplied. When it is, the button is tinted, defaulting to tersearch_purple, and made
            // visible.
            this.altRightBtnImage.setColorFilter(obtainStyledAttributes.getColor(Resources3.Styleable.Titlebar_tersearch_right_btn1_color, color), PorterDuff.Mode.SRC_ATOP);
            this.altRightBtnLayout.setVisibility(View.VISIBLE);
            this.altRightBtnImage.setImageDrawable(drawable3);
        }
        obtainStyledAttributes.recycle();
    }

    public void setBackIconDrawable(Drawable drawable) {
        if (this.backIcon != null) {
            this.backIcon.setImageDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the inner layout, not to this view. The null check covers calls made
        // before the constructor has looked that layout up.
        if (this.titlebarLayout != null) {
            this.titlebarLayout.setBackgroundColor(color);
        }
    }

    public void setRightBtnDrawable(Drawable drawable) {
        // The image and text share one right-button container. Each setter shows the container and
        // hides the other kind of content.
        setRightBtnVisible(true);
        this.rightBtnImage.setImageDrawable(drawable);
        this.rightBtnText.setVisibility(View.GONE);
        this.rightBtnImage.setVisibility(View.VISIBLE);
    }

    public void setRightBtnText(CharSequence charSequence) {
        setRightBtnVisible(true);
        this.rightBtnText.setText(charSequence);
        this.rightBtnText.setVisibility(View.VISIBLE);
        this.rightBtnImage.setVisibility(View.GONE);
    }

    public void setRightBtnVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the container keeps its width in the bar.
        this.rightBtnLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            // Setting a title always makes it visible again, even if the constructor hid it for
            // having no text.
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (this.titleView != null) {
            this.titleView.setTextColor(color);
        }
    }
}
