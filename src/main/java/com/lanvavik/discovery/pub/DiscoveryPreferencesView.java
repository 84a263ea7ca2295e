/*
 * Shows a themed panel of toggleable category rows and saves the chosen category indices through
 * RadarHelper. show must run first: it stores the theme, styles the two buttons, snapshots the
 * saved selection into mSelected and builds one row for each label in the category_label array
 * after its first entry. Tapping a row flips its selected state in the view only. dismiss with a
 * positive choice writes the rows' states back, then removes the rows and listeners and reports
 * whether the saved set now differs from the snapshot.
 */
package com.lanvavik.discovery.pub;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import app.launcher.DiscoveryPrefs;
import app.launcher.R;
import app.launcher.RadarHelper;
import app.launcher.RadarTheme;
import app.launcher.StateListIconDrawable;
import app.launcher.TextColorUtils;
import app.launcher.DensityUtils;

public class DiscoveryPreferencesView extends RelativeLayout implements View.OnClickListener {
    /**
     * Label and starting state for one row; it is read only while the row is built, and after that
     * the row view's selected flag holds the state.
     */
    static class CategoryItem {
        public String label;
        public boolean selected;

        public CategoryItem(String label, boolean selected) {
            this.label = label;
            this.selected = selected;
        }
    }

    private View mRootView;
    // 雷达导航栏
    private TextView mRadarTitle;
    private LinearLayout mContainer;
    private TextView mCommitButton;
    private TextView mCancelButton;
    /**
     * Set by show; updateItemState styles nothing while it is null.
     */
    private RadarTheme mTheme;
    // 显示的drawable大小（右侧图片尺寸）
    private int computeSize;

    /**
     * Saved category indices as read when show ran; dismiss compares the saved set against this,
     * and a null value (dismiss before any show) makes it report no change.
     */
    private HashSet<Integer> mSelected;

    private Handler mHandler;

    public DiscoveryPreferencesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRootView = findViewById(R.id.discovery_preference_root_view);
        mContainer = (LinearLayout) findViewById(R.id.discovery_preference_container);
        mRadarTitle = (TextView) findViewById(R.id.discovery_preference_radar_title);
        mCommitButton = (TextView) findViewById(R.id.discovery_preference_commit);
        mCancelButton = (TextView) findViewById(R.id.discovery_preference_cancel);
    }

    private void applyTheme() {
        // Side length in pixels of each row's right-hand drawable; styleItem bounds the drawable
        // with it, so it must be set before rows are built.
        computeSize = DensityUtils.dip2px(getContext(), 36.0f);

        Drawable shadow = mTheme.getIconDrawable(16);
        Drawable shadow_pre = mTheme.getIconDrawable(17);
        if (shadow != null) {
            if (shadow_pre == null)
                shadow_pre = shadow;
            // Each button gets new drawables from the constant states, because one Drawable
            // instance serves only one view's callback and bounds; the pressed image falls back to
            // the normal one when the theme has none.
            mCommitButton.setBackgroundDrawable(new StateListIconDrawable(shadow.getConstantState()
                    .newDrawable(), shadow_pre.getConstantState().newDrawable()));
            mCancelButton.setBackgroundDrawable(new StateListIconDrawable(shadow.getConstantState()
                    .newDrawable(), shadow_pre.getConstantState().newDrawable()));
        }

        mCommitButton.setTextColor(mTheme.getColor(0));
        mCancelButton.setTextColor(mTheme.getColor(0));
    }

    @Override
    public boolean isShown() {
        // Reports only the panel root's own visibility, unlike View.isShown, which also checks
        // ancestors.
        return (null != mRootView && mRootView.getVisibility() == VISIBLE);
    }

    public void show(RadarTheme theme, View view, View.OnClickListener commit) {
        int rc = theme.getColor(0);
        int rcs = theme.getColor(1);
        TextColorUtils.apply(mRadarTitle, rc, rcs);
        mTheme = theme;

        // Must come after mTheme is stored and before rows are added, since rows read both mTheme
        // and computeSize.
        applyTheme();

        if (null != mRootView && mRootView.getVisibility() != VISIBLE)
            mRootView.setVisibility(VISIBLE);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(0);// 取消操作
            }
        });

        mCommitButton.setOnClickListener(commit);

        if (null == mContainer)
            return;
        mContainer.removeAllViews();

        if (null != mRootView)
            mRootView.setOnClickListener(null);

        Context ctx = getContext();
        String[] types = ctx.getResources().getStringArray(R.array.category_label);
        // 文字阴影参数.
        final Drawable shadow = theme.getIconDrawable(18);
        final int shadowBottom = DensityUtils.dip2px(ctx, 10.0f);
        final int shadowRadius = DensityUtils.dip2px(ctx, 11.0f);

        // Copied so later saves leave the snapshot unchanged. When RadarHelper reports no stored
        // types, the set it returned is saved at once so later reads find a stored value.
        mSelected = new HashSet<Integer>(RadarHelper.getSelectedTypes(ctx));
        if (RadarHelper.isTypesUnset()) {
            RadarHelper.saveSelectedTypes(getContext(), mSelected);
        }

        // Label 0 never becomes a row; row k shows label k+1, matching the k+1 that
        // saveSelectedCategories stores. With five labels, rows show labels 1 to 4, and label 2's
        // row starts selected when the saved set holds 2.
        for (int i = 1, size = types.length - 1; i <= size; ++i) {
            if (mSelected.contains(i)) {
                addCategoryItem(new CategoryItem(types[i], true), shadow, shadowBottom,
                        shadowRadius);
            } else {
                addCategoryItem(new CategoryItem(types[i], false), shadow, shadowBottom,
                        shadowRadius);
            }
        }
    }

    private void addCategoryItem(CategoryItem item, Drawable shadow, int bottom, int radius) {
        // saveSelectedCategories later reads each row's first child, so the item layout must keep
        // the ShadowTextView as that child.
        View itemContainer = LayoutInflater.from(getContext()).inflate(
                R.layout.discovery_preference_item, null);
        ShadowTextView tv = (ShadowTextView) itemContainer.findViewById(R.id.preference_item);
        tv.setShadow(shadow, bottom, radius, mTheme.getColor(0));

        // 更新选择状态.
        updateItemState(tv, item.selected);

        tv.setText(item.label);
        mContainer.addView(itemContainer);
        // The listener sits on the text view, so v in onClick is always that TextView.
        tv.setOnClickListener(this);
    }

    private void updateItemState(TextView tv, boolean state) {
        if (mTheme == null)
            return;

        // The selected flag is the row's state that saveSelectedCategories reads back on commit.
        tv.setSelected(state);
        if (state) {
            styleItem(tv, mTheme.getIconDrawable(17), mTheme
                    .getColor(0),
                    mTheme.getIconDrawable(14));
        } else {
            Drawable chosen = mTheme.getIconDrawable(15);
            if (null != chosen) {
                // Unselected rows show their drawable at alpha 25 of 255, nearly transparent.
                chosen.setAlpha(25);
            }
            styleItem(tv, mTheme.getIconDrawable(16), mTheme
                    .getColor(11), chosen);
        }
    }

    private void styleItem(TextView tv, Drawable background, int textColor, Drawable src) {
        tv.setBackgroundDrawable(background);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(DensityUtils.dip2px(getContext(), 12.0f), 0, 0, 0);

        int w = computeSize;
        // setCompoundDrawables uses the drawable's current bounds, so they are fixed here to a
        // computeSize square.
        src.setBounds(0, 0, w, w);
        tv.setCompoundDrawables(null, null, src, null);
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // 如果之前已经选中,切换为未选中状态
        if (v.isSelected()) {
            updateItemState(tv, false);
        } else {
            updateItemState(tv, true);
        }
    }

    /**
     * 关闭偏好设置选择界面
     *
     * @return 返回选择是否发生了改变
     */
    public boolean dismiss(int choice) {
        // The panel hides whatever the choice; a choice of 0, which the cancel button passes,
        // discards the row states.
        if (mRootView != null) {
            mRootView.setVisibility(GONE);
        }

        // 确认提交时保存选择
        if (choice > 0) {
            saveSelectedCategories();
        }

        // Runs after saving because it removes the rows that saveSelectedCategories reads.
        release();

        Set<Integer> currentSelected = new HashSet<Integer>(RadarHelper.getSelectedTypes(getContext()));
        // Mutual containsAll is set equality: snapshot {1,3} against committed {1,2,3} differs, so
        // true is returned and the shown flag is not written; after a cancel the sets match and
        // the flag is set.
        if (mSelected != null &&
                !(currentSelected.containsAll(mSelected) && mSelected.containsAll(currentSelected))) {
            return true;
        }

        DiscoveryPrefs.putInt("sp_key_discovery_preference_shown", 1);
        return false;
    }

    // 保存用户选择的页面类型,
    private void saveSelectedCategories() {
        HashSet<Integer> selectedCategories = new HashSet<Integer>();
        // Child i maps to category i+1 because show skipped label 0; if no row is selected, an
        // empty set is saved.
        for (int i = 0; i < mContainer.getChildCount(); ++i) {
            ViewGroup item = (ViewGroup) mContainer.getChildAt(i);
            View child = item.getChildAt(0);
            if (child.isSelected()) {
                selectedCategories.add(i + 1);
            }
        }
        RadarHelper.saveSelectedTypes(getContext(), selectedCategories);
    }

    /**
     * 释放资源.
     */
    public void release() {
        // 释放视图资源.
        if (mContainer != null) {
            for (int i = 0; i < mContainer.getChildCount(); ++i) {
                View v = mContainer.getChildAt(i);
                v.setOnClickListener(null);
            }
            // The panel then holds no rows, so show must rebuild them before another commit.
            mContainer.removeAllViews();
        }

        if (mCommitButton != null) {
            mCommitButton.setOnClickListener(null);
        }

        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(null);
        }

        // 从事件队列中删除消息
        if (mHandler != null) {
            // A null token drops every pending callback and message of this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mRootView != null) {
            mRootView.setBackgroundDrawable(null);
        }
    }
}
