/*
 * A settings-style row built on LinearLayout. It inflates a caller-chosen layout, finds the icon,
 * title, summary, arrow, checkable control and red point by id, and configures them from styled
 * attributes. After the children are drawn, it optionally draws a bottom divider, either between
 * the margins or lined up with the text area. Every click listener is wrapped so that a row click
 * runs the caller's listener and then toggles the inner checkable. The Checkable methods delegate
 * to that inner view, and the setters return this for chaining.
 */
package com.wx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import app.launcher.WidgetResources;

public final class ListItem extends LinearLayout implements Checkable {
    /**
     * Null when the inflated layout has no view with the checkable id; isChecked then returns
     * false, and setChecked and toggle do nothing.
     */
    private Checkable checkable;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Reused by getTextArea on every divider draw, so no Rect is allocated while drawing.
     */
    private Rect textAreaRect = new Rect();
    private ImageView icon;
    private TextView title;
    private TextView summary;
    private ImageView arrow;
    private ImageView redPoint;
    private boolean dividerVisible; // 分隔线是否显示
    private int dividerThickness; // 分隔线的粗细
    private int dividerColor; // 默认颜色 Color.LTGRAY
    private int dividerMarginStart; // 左边距
    private int dividerMarginEnd; // 右边距
    private boolean alignDividerWithText; // 左边距和右边距是否与文字位置对齐
    /**
     * Color and stroke width are set at each draw from the divider fields, so later field changes
     * take effect on the next invalidate.
     */
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setStyle(Paint.Style.STROKE);

        TypedArray a = context.obtainStyledAttributes(attrs, WidgetResources.styleable.ListItem);
        // The caller may supply its own row layout, but it must contain the ids findViews looks
        // up; the title at least is used without a null check.
        int layout = a.getResourceId(WidgetResources.styleable.ListItem_li_layout, WidgetResources.layout.wx_default_list_item);
        // Inflation must come before findViews and applyAttributes, because both read the inflated
        // children.
        inflate(context, layout, this);
        findViews();
        // The finally block recycles the TypedArray even when applying an attribute throws.
        try {
            applyAttributes(a);
        } finally {
            a.recycle();
        }
    }

    private void findViews() {
        icon = findViewById(WidgetResources.id.wx_list_item_icon);
        title = this.findViewById(WidgetResources.id.wx_list_item_title);
        summary = findViewById(WidgetResources.id.wx_list_item_summary);
        arrow = findViewById(WidgetResources.id.wx_list_item_arrow);
        checkable = findViewById(WidgetResources.id.wx_list_item_checkable);
        redPoint = findViewById(WidgetResources.id.wx_list_item_red_point);
    }

    private void applyAttributes(TypedArray a) {
        // 具体最终布局由外部指定
        String text = a.getString(WidgetResources.styleable.ListItem_li_title);
        title.setText(text);
        int color = a.getColor(WidgetResources.styleable.ListItem_li_title_color, -1);
        title.setTextColor(color);

        if (summary != null) {
            text = a.getString(WidgetResources.styleable.ListItem_li_summary);
            summary.setText(text);
            color = a.getColor(WidgetResources.styleable.ListItem_li_summary_color, -7829368);
            summary.setTextColor(color);
            // The values 0, 1 and 2 map to VISIBLE, INVISIBLE and GONE; the default -1 or any
            // other value leaves the layout's own visibility.
            int visibility = a.getInt(WidgetResources.styleable.ListItem_li_summary_visibility, -1);
            switch (visibility) {
                case 2:
                    summary.setVisibility(View.GONE);
                    break;
                case 1:
                    summary.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    summary.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (icon != null) {
            Drawable d = a.getDrawable(WidgetResources.styleable.ListItem_li_icon);
            icon.setImageDrawable(d);
            // Without an explicit li_icon_visible, the icon is shown only if a drawable was given;
            // the arrow below uses the same rule.
            boolean iconVisible = a.getBoolean(WidgetResources.styleable.ListItem_li_icon_visible, d != null);
            setIconVisibility(iconVisible ? View.VISIBLE : View.GONE);
        }
        if (arrow != null) {
            Drawable d = a.getDrawable(WidgetResources.styleable.ListItem_li_arrow);
            arrow.setImageDrawable(d);
            boolean ad = a.getBoolean(WidgetResources.styleable.ListItem_li_arrow_visible, d != null);
            arrow.setVisibility(ad ? View.VISIBLE : View.GONE);
        }

        boolean check = a.getBoolean(WidgetResources.styleable.ListItem_li_checked, false);
        if (checkable != null) checkable.setChecked(check);

		// 控制是否可以点击listItem整个区域
        boolean clickable = a.getBoolean(WidgetResources.styleable.ListItem_li_clickable, true);
        // Passing null still goes through the overridden setOnClickListener, which installs a
        // toggle-only wrapper, so a tap anywhere on the row flips the checkable.
        if (clickable)
            setOnClickListener(null);

        // getDimensionPixelOffset truncates, so 0.5px becomes 0 and the divider stays hidden.
        dividerThickness = a.getDimensionPixelOffset(WidgetResources.styleable.ListItem_li_divider_thickness, 0);
        dividerVisible = dividerThickness > 0;
        dividerColor = a.getColor(WidgetResources.styleable.ListItem_li_divider_color, Color.LTGRAY);
        dividerMarginStart = a.getDimensionPixelSize(WidgetResources.styleable.ListItem_li_divider_margin_start, 0);
        dividerMarginEnd = a.getDimensionPixelSize(WidgetResources.styleable.ListItem_li_divider_margin_end, 0);
        // Defaults to true, so the start and end margins only matter when this is set to false.
        alignDividerWithText = a.getBoolean(WidgetResources.styleable.ListItem_li_divider_align_with_text_area, true);
    }

    private void showIcon() {
        if (icon.getVisibility() != View.VISIBLE) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    private void showArrow() {
        if (arrow.getVisibility() != View.VISIBLE) {
            arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取文本所占的区域，文本区域只考虑 title 和 summary
     */
    private Rect getTextArea() {
        // Title and summary bounds are relative to their parent, so each ancestor's left and top
        // are added until this view is reached. For example, a title at left 10 inside a container
        // at left 56 gives rect.left 66. The summary is offset by the title's ancestors, so it
        // must share the title's parent.
        textAreaRect.set(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
        if (summary != null)
            textAreaRect.union(summary.getLeft(), summary.getTop(), summary.getRight(), summary.getBottom());

        ViewParent parent = title.getParent();
        while (parent != this) {
            View view = (View) parent;
            textAreaRect.offset(view.getLeft(), view.getTop());
            parent = parent.getParent();
        }
        return textAreaRect;
    }

    /**
     * 初始化和 Checkable 状态无关的属性，如图标、标题等<br />
     * 这些属性对 Checkable 不会产生影响
     */
    public ListItem setIcon(int resourceId) {
        showIcon();
        icon.setImageResource(resourceId);
        return this;
    }

    public ListItem setIcon(Drawable drawable) {
        showIcon();
        icon.setImageDrawable(drawable);
        return this;
    }

    public ListItem setItemClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public ListItem setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        // The IllegalStateException is thrown when checkable is not a CompoundButton, including
        // when it is null.
        setOnCheckedChangeListenerInternal(listener);
        return this;
    }

    private void setOnCheckedChangeListenerInternal(CompoundButton.OnCheckedChangeListener listener) {
        // 暂时只支持扩展关系比较密切的 CompoundButton
        if (checkable instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton) checkable;
            cb.setOnCheckedChangeListener(listener);
        } else {
            throw new IllegalStateException("Checkable 不是 CompoundButton 子类");
        }
    }

    public ListItem setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public ListItem setDividerVisible(boolean dividerVisible) {
        if (dividerVisible != this.dividerVisible) {
            this.dividerVisible = dividerVisible;
            invalidate();
        }
        return this;
    }

    /**
     * 设置 checked 状态，根据指定 animate 参数决定动画效果
     *
     * @param checked 指定的 checked 状态
     * @param animate 是否附带动画效果
     */
    public void setCheckedAnimate(boolean checked, boolean animate) {
        // Only SwitchButton has a no-animation path; for any other Checkable both values of
        // animate end in the same setChecked call.
        if (animate) {
            setChecked(checked);
        } else {
            if (checkable instanceof SwitchButton) {
                ((SwitchButton) checkable).setCheckedImmediately(checked);
            } else {
                checkable.setChecked(checked);
            }
        }
    }

    /**
     * 设置图标的可见性
     */
    public ListItem setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
        return this;
    }

    /**
     * 设置箭头图标
     */
    public ListItem setArrow(Drawable arrow) {
        showArrow();
        this.arrow.setImageDrawable(arrow);
        return this;
    }

    public ListItem setSummary(CharSequence text) {
        summary.setText(text);
        return this;
    }

    public ListItem setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public ListItem setSummary(int resId) {
        summary.setText(resId);
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the divider paints on top of them.
        super.dispatchDraw(canvas);
        // setDividerVisible(true) can be called while the thickness is 0, so the thickness is
        // checked again here.
        if (dividerVisible && dividerThickness > 0) {
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerThickness);
            int paddingStart = dividerMarginStart;
            int paddingEnd = getWidth() - dividerMarginEnd;
            // Alignment replaces both margins with the text area's left and right edges.
            if (alignDividerWithText) {
                Rect rect = getTextArea();
                paddingStart = rect.left;
                paddingEnd = rect.right;
            }
            // The stroke is centered on y = height - thickness. For example, height 48 and
            // thickness 2 put the line at y 46, covering 45 to 47.
            canvas.drawLine(paddingStart, getHeight() - dividerThickness,
                    paddingEnd, getHeight() - dividerThickness, dividerPaint);
        }
    }

    /**
     * 设置描述文本的可见性
     */
    public ListItem setSummaryVisibility(int visibility) {
        summary.setVisibility(visibility);
        return this;
    }

    public ImageView getArrow() {
        return arrow;
    }

    @SuppressWarnings("unchecked")
    public <T extends Checkable> T getCheckable() {
        return (T) checkable;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getRedPoint() {
        return redPoint;
    }

    public TextView getSummary() {
        return summary;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public boolean isChecked() {
        return checkable != null ? checkable.isChecked() : false;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkable != null) checkable.setChecked(checked);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Even a null listener is wrapped, and this row is the wrapper's Checkable, so a click
        // always toggles the inner checkable through toggle().
        super.setOnClickListener(new ClickToggleListener(this, l));
    }

    @Override
    public void toggle() {
        if (checkable != null) checkable.toggle();
    }

    static class ClickToggleListener implements OnClickListener {
        private final Checkable checkable;
        private final OnClickListener clickListener;

        ClickToggleListener(Checkable checkable, OnClickListener onClickListener) {
            this.checkable = checkable;
            this.clickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            // The caller's listener runs before the toggle, so it sees the checked state as it was
            // before the click.
            if (clickListener != null) clickListener.onClick(v);
            checkable.toggle();
        }

    }
}
