/*
 * Builds a grid RecyclerView from XML attributes. It reads the style, column count and spacing,
 * works out each item's width, and wires a ThemeListAdapter wrapped in a GridItemChecker, a
 * span-size lookup, a header and a spacing decoration. setColumnCount repeats the width
 * calculation and updates the adapter, layout manager and decoration together, so all three agree
 * on the column count. setData passes lists to the adapter according to a type code, and the
 * banner and tags views come from the header.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.recycler.ThemeCommonHeader;

import java.util.List;

import app.launcher.CategoryViewHolder;
import app.launcher.ThemeStoreUtils;
import app.launcher.GridItemChecker;
import app.launcher.GridSpacingItemDecoration;
import app.launcher.HeaderUtils;
import app.launcher.ItemSpanSizeLookup;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.ThemeListAdapter;
import app.launcher.ThemeViewHolder;
import app.launcher.WallpaperViewHolder;

/**
 * 自定义列表视图
 *
 */
public class ThemeUICommonListView<T> extends RecyclerView {

	/**
	 * The list_appearance_style attribute indexes this array, so it must be 0, 1 or 2.
	 */
	private static final int[] styleIds = {0, 1, 2};

	private Context context;

	private ThemeListAdapter adapter;

	private GridLayoutManager layoutManager;

	private GridSpacingItemDecoration itemDecoration;

	protected ThemeCommonHeader header;

	public ThemeUICommonListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThemeUICommonListView(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		this.context = context.getApplicationContext();
		TypedArray array = context.obtainStyledAttributes(attr, ThemeStoreResourceIds.StyleableRes.ThemeUICommonListView, defStyleAttr, 0);
		applyAttributes(array);
		// The TypedArray is recycled only after applyAttributes has read every value from it.
		array.recycle();
	}

	private void applyAttributes(TypedArray array) {
		int style = array.getInt(ThemeStoreResourceIds.StyleableRes.ThemeUICommonListView_list_appearance_style, 0);
		int columnNum = array.getInt(ThemeStoreResourceIds.StyleableRes.ThemeUICommonListView_list_column_num, 2);
		int spacing = array.getDimensionPixelOffset(ThemeStoreResourceIds.StyleableRes.ThemeUICommonListView_list_spacing, 0);
		// Gaps sit before, between and after the columns, plus 4 dp. For 2 columns, 10 px spacing
		// and 4 dp taken as 12 px, space is 42, and a 1080 px screen gives (1080 - 42) / 2 = 519
		// px per item.
		int space = (columnNum + 1) * spacing + ThemeStoreUtils.dip2px(context, 4);
		int itemWidth = (ThemeStoreUtils.getScreenWidth() - space) / columnNum;

		layoutManager = new GridLayoutManager(context, columnNum);
		adapter = new ThemeListAdapter<>(context, itemWidth, styleIds[style]);
		GridItemChecker checker = new GridItemChecker(adapter);
		// The list holds the checker rather than the adapter, so getAdapter() returns the checker,
		// which the span lookup cast below relies on.
		setAdapter(checker);
		setLayoutManager(layoutManager);
		layoutManager.setSpanSizeLookup(new ItemSpanSizeLookup((GridItemChecker)getAdapter(), columnNum));

		//add header
		header = new ThemeCommonHeader(context);
		HeaderUtils.addHeader(this, header);

		itemDecoration = new GridSpacingItemDecoration(context, checker);
		itemDecoration.setSpanCount(columnNum);
		addItemDecoration(itemDecoration);
	}

	public void setThemeItemListener(ThemeViewHolder.OnThemeClickListener listener) {
		adapter.setThemeClickListener(listener);
	}

	public void setWallpaperItemListener(WallpaperViewHolder.OnItemClickListener listener) {
		adapter.setItemClickListener(listener);
	}

	public void setCategoryItemListener(CategoryViewHolder.OnCategoryClickListener listener) {
		adapter.setCategoryClickListener(listener);
	}

	public void setAppearanceStyle(int style) {
		adapter.setViewType(style);
	}

	public void setColumnCount(int num, int spacing) {
		int space = (num + 1) * spacing + ThemeStoreUtils.dip2px(context, 4);
		// num must be positive; zero would divide by zero here.
		int itemWidth = (ThemeStoreUtils.getScreenWidth() - space) / num;
		adapter.setItemWidth(itemWidth);
		layoutManager.setSpanCount(num);
		itemDecoration.setSpanCount(num);
		setLayoutManager(layoutManager);
		// A new lookup is built because the old one was given the previous column count.
		layoutManager.setSpanSizeLookup(new ItemSpanSizeLookup((GridItemChecker)getAdapter(), layoutManager.getSpanCount()));
	}

	public ThemeListAdapter getThemeListAdapter() {
		return adapter;
	}

	public void setData(List<T> data, int type) {
		// 1 appends the items, 2 replaces them, and any other value sets them.
		if (type == 1) {
			adapter.appendItems(data);
		} else if (type == 2) {
			adapter.replaceItems(data);
		} else {
			adapter.setItems(data);
		}
	}

	public SlideBannerView getSlideBannerView() {
		return header.getSlideBannerView();
	}

	public ScrollableTagsView getScrollableTagsView() {
		return header.getScrollableTagsView();
	}
}
