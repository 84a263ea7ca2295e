/*
 * Category card holder. After the base class binds a CategoryBean, the bindClickListeners override
 * makes the whole card forward clicks to the category listener stored by setListeners.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

/**
 * 分类列表项 ViewHolder。
 * <p>
 * 继承 BaseThemeListViewHolder，分类数据绑定后通过 {@link #bindClickListeners()}
 * 将整个卡片的点击转发给 {@link OnCategoryClickListener}。
 * </p>
 */
public class CategoryViewHolder extends BaseThemeListViewHolder {

    /**
     * 分类项点击事件回调。
     */
    public interface OnCategoryClickListener {
        /**
         * 分类项被点击
         *
         * @param view     被点击的 View
         * @param category 对应的分类数据对象
         */
        void onItemClick(View view, CategoryBean category);
    }

    // ==================== 构造 ====================

    public CategoryViewHolder(Context context, View itemView, int style, int itemWidth) {
        super(context, itemView, style, itemWidth);
    }

    // ==================== 内部方法覆盖 ====================

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        // itemView is null when the constructor received a view that is not a ThemeListItemView.
        if (itemView == null) {
            return;
        }
        // 整个卡片为点击区域
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the category are read at click time, so a later setListeners
                // call or rebind takes effect without attaching a new handler.
                if (categoryClickListener != null) {
                    categoryClickListener.onItemClick(v, category);
                }
            }
        });
    }
}
