/*
 * Builds a reusable title bar from an inflated layout holding a left icon, a title, a right icon
 * and a right text, styled from XML attributes and reporting clicks to one listener. The
 * constructor inflates the layout, looks up the four child TextViews, loads an icon font from
 * assets, makes itself the click listener of the children and the root layout, then reads the
 * styled attributes in applyAttributes. The icon slots are TextViews whose text is drawn in that
 * asset font. After construction, public setters adjust title margins and child visibility, and
 * onClick routes each click by view id to the OnTitleBarClickListener if one is set.
 */
package com.lorvovia.org.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.DensityUtils;
import app.launcher.LorvoViaRes;

/**
 * 通用标题栏，可以设置左右两边的图标，文字，文字大小，颜色，是否有阴影效果等。
 */
public class TitleBarView extends FrameLayout implements View.OnClickListener {

    /**
     * The four child views found by id in the inflated layout; the left and right image slots show
     * glyph text in the asset typeface rather than drawables.
     */
    private TextView leftImage;
    private TextView title;
    private TextView rightImage;
    private TextView rightText;
    private Context context;
    /**
     * Font loaded once from assets in initViews and applied to both icon slots.
     */
    private Typeface typeface;
    /**
     * Fallback pixel sizes used when the size attributes are absent: 12 converted by
     * DensityUtils.spToPx for text, 20 converted by DensityUtils.dpToPx for icons.
     */
    private int defaultTextSize;
    private int defaultImageSize;

    /**
     * Used when inflated from XML; delegates with defStyleAttr 0, so no default style attribute is
     * applied.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Inflating must come first: initViews and bindClickListeners call findViewById on
        // children that exist only after this line, and applyAttributes dereferences the fields
        // initViews fills.
        inflate(context, LorvoViaRes.Layouts.smart_screen_title_bar_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LorvoViaRes.Styleables.LorvoViaTitleBarView);
        initViews();
        bindClickListeners();

        // The TypedArray is recycled in finally so it is released even if applying an attribute
        // throws; it must not be read after this block.
        try {
            applyAttributes(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Caches the child views and the shared typeface; the four ids must exist in the inflated
     * layout, otherwise findViewById returns null and later calls on these fields throw.
     */
    private void initViews() {
        leftImage = findViewById(LorvoViaRes.Ids.title_bar_left_image);
        title = findViewById(LorvoViaRes.Ids.title_bar_title);
        rightImage = findViewById(LorvoViaRes.Ids.title_bar_right_image);
        rightText = findViewById(LorvoViaRes.Ids.title_bar_right_text);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "ttf/smart_screen.ttf");
        defaultTextSize = DensityUtils.spToPx(context, 12.0f);
        defaultImageSize = DensityUtils.dpToPx(context, 20.0f);
    }

    /**
     * Applies the XML attributes in a fixed order: left icon, shared icon size and margins, then
     * title text, color, size, margins and gravity, then right icon, right text and click-shadow
     * backgrounds. Absent colors either leave the view's current color or fall back to dark gray,
     * and absent sizes fall back to the defaults from initViews.
     */
    private void applyAttributes(TypedArray typedArray) {
        Resources resources = getResources();
        String string;
        ColorStateList colorStateList;
        int size;
        LayoutParams params;
        String title_text;
        int gravity;
        string = typedArray.getString(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_leftImageRes);
        leftImage.setTypeface(typeface);
        leftImage.setText(string);
        colorStateList = typedArray.getColorStateList(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_leftImageColor);
        if (null != colorStateList) {
            leftImage.setTextColor(colorStateList);
        }
        // One imageSize attribute sets the text size of both icon slots, so the left and right
        // icons share a pixel size.
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_imageSize, defaultImageSize);
        leftImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        rightImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        params = (LayoutParams) leftImage.getLayoutParams();
        if (null == params) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Margins default to -1 and are only applied when positive, so an explicit 0 margin
        // attribute is ignored just like an absent one.
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_imageMarginStart, -1);
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginStart(size);
            } else {
                params.setMargins(size, 0, 0, 0);
            }
        }
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_imageMarginEnd, -1);
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginEnd(size);
            } else {
                params.setMargins(0, 0, size, 0);
            }
        }
        title_text = typedArray.getString(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleRes);
        // An empty or missing title attribute keeps whatever text the inflated layout already gave
        // the title.
        if (!TextUtils.isEmpty(title_text)) {
            title.setText(title_text);
        }
        colorStateList = typedArray.getColorStateList(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleColor);
        // Unlike the left icon, the title always gets a color: dark gray when the attribute is
        // absent.
        title.setTextColor(null == colorStateList ? ColorStateList.valueOf(Color.
                DKGRAY) : colorStateList);
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleSize, defaultTextSize);
        // A size of 0 from the attribute is skipped, leaving the layout's text size in place.
        if (0 != size) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        params = (LayoutParams) title.getLayoutParams();
        if (null == params) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        int defaultMargin = -1;
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleMarginStart, defaultMargin);
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginStart(size);
            } else {
                params.setMargins(size, 0, 0, 0);
            }
        }
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleMarginEnd, defaultMargin);
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginEnd(size);
            } else {
                params.setMargins(0, 0, size, 0);
            }
        }
        // Gravity values map 0 to start and 1 to end, both vertically centered, and 2 to center;
        // the default 2 and any unknown value center the title.
        int defaultGravity = 2;
        gravity = typedArray.getInt(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_titleGravity, defaultGravity);
        switch (gravity) {
            case 0:
                params.gravity = (Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                params.gravity = (Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.CENTER;
                break;
        }
        // Reapplying the params makes the title's margin and gravity changes take effect in
        // layout.
        title.setLayoutParams(params);
        string = typedArray.getString(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightImageRes);
        // The right slot shows either the icon or the text: a non-empty rightImageRes shows the
        // icon and hides the text.
        if (!TextUtils.isEmpty(string)) {
            if (rightImage.getVisibility() == View.GONE) {
                rightImage.setVisibility(View.VISIBLE);
            }
            if (rightText.getVisibility() == View.VISIBLE) {
                rightText.setVisibility(View.GONE);
            }
            rightImage.setTypeface(typeface);
            rightImage.setText(string);
        }
        colorStateList = typedArray.getColorStateList(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightImageColor);
        if (null != colorStateList) {
            rightImage.setTextColor(colorStateList);
        }
        string = typedArray.getString(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightText);
        // Processed after the icon, so when both rightImageRes and rightText are set the text
        // wins: the icon branch first makes rightImage VISIBLE, then this branch sets it GONE and
        // rightText VISIBLE.
        if (!TextUtils.isEmpty(string)) {
            if (rightImage.getVisibility() == View.VISIBLE) {
                rightImage.setVisibility(View.GONE);
            }
            if (rightText.getVisibility() == View.GONE) {
                rightText.setVisibility(View.VISIBLE);
            }
            rightText.setText(string);
        }
        colorStateList = typedArray.getColorStateList(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightTextColor);
        rightText.setTextColor(null == colorStateList ? ColorStateList.valueOf(Color.
                DKGRAY) : colorStateList);
        size = typedArray.getDimensionPixelSize(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightTextSize, defaultTextSize);
        if (0 != size) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // The left icon gets the round pressed background only when leftClickShadow is true; it
        // defaults to false.
        boolean leftClickShadowDefault = false;
        if (typedArray.getBoolean(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_leftClickShadow, leftClickShadowDefault)) {
            leftImage.setBackgroundDrawable(resources.getDrawable(LorvoViaRes.Drawables.
                    smart_screen_selector_round_bg));
        }
        // The right shadow defaults to true and is applied only to whichever right view is visible
        // at this point, so it must run after the visibility switching above; the icon gets the
        // round selector and the text the plain one.
        boolean rightClickShadowDefault = true;
        if (typedArray.getBoolean(LorvoViaRes.Styleables.
                LorvoViaTitleBarView_title_bar_rightClickShadow, rightClickShadowDefault)) {
            if (rightImage.getVisibility() == View.VISIBLE) {
                rightImage.setBackgroundDrawable(resources.getDrawable(LorvoViaRes.Drawables.
                        smart_screen_selector_round_bg));
            }
            if (rightText.getVisibility() == View.VISIBLE) {
                rightText.setBackgroundDrawable(resources.getDrawable(LorvoViaRes.Drawables.
                        smart_screen_selector_bg));
            }
        }
    }

    /**
     * The root layout and every child share this view as their listener, so onClick tells them
     * apart only by view id.
     */
    private void bindClickListeners() {
        findViewById(LorvoViaRes.Ids.title_bar_layout).setOnClickListener(this);
        leftImage.setOnClickListener(this);
        title.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * Changes the title's start margin at runtime by reusing the title's FrameLayout params and
     * reapplying them so the new margin is laid out.
     */
    public void setTitleMarginStart(int margin) {
        LayoutParams lp = (LayoutParams) title.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            lp.setMarginStart(margin);
        } else {
            lp.setMargins(margin, 0, 0, 0);
        }
        title.setLayoutParams(lp);
    }

    /**
     * These visibility setters and getters pass View.VISIBLE, INVISIBLE or GONE straight through
     * to one child; showing the right icon here does not hide the right text, unlike the XML
     * attribute path.
     */
    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    public int getTitleVisibility() {
        return title.getVisibility();
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public int getRightImageVisibility() {
        return rightImage.getVisibility();
    }

    public void setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public int getLeftImageVisibility() {
        return leftImage.getVisibility();
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public int getRightTextVisibility() {
        return rightText.getVisibility();
    }

    /**
     * Mirror of setTitleMarginStart for the end margin.
     */
    public void setTitleMarginEnd(int margin) {
        LayoutParams lp = (LayoutParams) title.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            lp.setMarginEnd(margin);
        } else {
            lp.setMargins(0, 0, margin, 0);
        }
        title.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id to the matching listener callback; clicks that arrive before a listener
        // is set, or from views with other ids, are dropped.
        int id = v.getId();

        if (id == LorvoViaRes.Ids.title_bar_layout) {
            if (null != clickListener) {
                clickListener.onLayoutClick(v);
            }
        } else if (id == LorvoViaRes.Ids.title_bar_left_image) {
            if (null != clickListener) {
                clickListener.onLeftImageClick(v);
            }
        } else if (id == LorvoViaRes.Ids.title_bar_title) {
            if (null != clickListener) {
                clickListener.onTitleClick(v);
            }
        } else if (id == LorvoViaRes.Ids.title_bar_right_image) {
            if (null != clickListener) {
                clickListener.onRightImageClick(v);
            }
        } else if (id == LorvoViaRes.Ids.title_bar_right_text) {
            if (null != clickListener) {
                clickListener.onRightTextClick(v);
            }
        }
    }

    /**
     * Single listener, replaced by each call to setOnTitleBarClickListener; passing null disables
     * all callbacks.
     */
    private OnTitleBarClickListener clickListener;

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callbacks for the five clickable areas; each receives the clicked view.
     */
    public interface OnTitleBarClickListener {

        void onLayoutClick(View v);

        void onLeftImageClick(View v);

        void onTitleClick(View v);

        void onRightImageClick(View v);

        void onRightTextClick(View v);
    }
}
