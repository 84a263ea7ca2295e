/*
 * One bottom-bar tab made of an icon and a label, inflated into this layout and configured from
 * XML attributes. select puts in the active icon, the selected color and fake bold text; deselect
 * restores the default icon, the text color and normal weight. BottomIndicator calls these two
 * methods as the selection moves.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.ThemeStoreResourceIds.IdRes;
import app.launcher.ThemeStoreResourceIds.LayoutRes;
import app.launcher.ThemeStoreResourceIds.StyleableRes;

public class BottomIndicatorItemView extends LinearLayout {
    private ImageView iconView;

    private TextView labelView;
    /**
     * Both drawables come from attributes and are null when not set, which leaves the icon empty.
     */
    private Drawable activeSelectIcon;
    private Drawable defaultIcon;
    private int selectedColor;
    private int textColor;

    public BottomIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initViews, and initViews before applyAttributes, because each
     * step uses the views found by the step before it.
     */
    public BottomIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(
                LayoutRes.bottom_indicator_item_view, this);
        initViews();
        // defStyleAttr is passed through, so theme defaults can supply these attributes.
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, StyleableRes.ThemeUiIndicatorItemView, defStyleAttr, 0);
        applyAttributes(typedArray);
        typedArray.recycle();
    }

    private void initViews() {
        iconView = findViewById(IdRes.indicator_icon);
        labelView = findViewById(IdRes.indicator_label);
    }

    private void applyAttributes(TypedArray typedArray) {
        activeSelectIcon = typedArray.getDrawable(StyleableRes.ThemeUiIndicatorItemView_indicator_active_select_icon);
        defaultIcon = typedArray.getDrawable(StyleableRes.ThemeUiIndicatorItemView_indicator_active_def_icon);

        // Both colors default to 0, fully transparent, when the attribute is missing.
        selectedColor = typedArray.getColor(StyleableRes.ThemeUiIndicatorItemView_indicator_selected_color, 0);
        textColor = typedArray.getColor(StyleableRes.ThemeUiIndicatorItemView_indicator_text_color, 0);
        // The starting icon matches deselect's, but the label keeps the layout's own color until
        // select or deselect runs.
        iconView.setImageDrawable(defaultIcon);
        CharSequence labelString = typedArray.getText(StyleableRes.ThemeUiIndicatorItemView_indicator_label);
        labelView.setText(labelString);
    }

    // 被选中时需要做的操作
    public void select() {
        // 改变图标
        iconView.setImageDrawable(activeSelectIcon);
        // 改变文字颜色
        labelView.setTextColor(selectedColor);
        // 设置字体加粗
        labelView.getPaint().setFakeBoldText(true);
    }

    // 未被选中时需要做的操作
    public void deselect() {
        // 改回原来的图标
        iconView.setImageDrawable(defaultIcon);
        // 改回原来的文字颜色
        labelView.setTextColor(textColor);
        // 取消字体加粗
        labelView.getPaint().setFakeBoldText(false);
    }
}
