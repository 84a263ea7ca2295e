package app.launcher;

import android.content.Context;
import android.view.View;

import com.elbelix.customize.requests.bean.ThemeBean;

/**
 * 主题列表项 ViewHolder。
 * <p>
 * 继承 BaseThemeListViewHolder，主题数据绑定后通过 {@link #onThemeBound()}
 * 将整个卡片的点击转发给 {@link OnThemeClickListener}。
 * </p>
 */
public class ThemeViewHolder extends BaseThemeListViewHolder {

    /**
     * 主题项点击事件回调。
     */
    public interface OnThemeClickListener {
        /**
         * 主题项被点击
         *
         * @param view          被点击的 View
         * @param theme         对应的主题数据对象
         * @param adapterPosition 当前项在 RecyclerView 中的位置
         */
        void onItemClick(View view, ThemeBean theme, int adapterPosition);
    }

    // ==================== 构造 ====================

    public ThemeViewHolder(Context context, View itemView, int style, int itemWidth) {
        super(context, itemView, style, itemWidth);
    }

    // ==================== 内部方法覆盖 ====================

    @Override
    protected void onThemeBound() {
        super.onThemeBound();
        // itemView is null when the view passed in is not a ThemeListItemView.
        if (itemView == null) {
            return;
        }
        // 点击：整个卡片区域为点击区域
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setListeners supplies a theme listener.
                if (themeClickListener != null) {
                    // The position is read at click time, so it reflects the current layout rather
                    // than the position at bind.
                    themeClickListener.onItemClick(v, theme, getLayoutPosition());
                }
            }
        });
    }
}
