/*
 * Combines a RecyclerView and a scroll-to-top button, inflated from one layout, into a FrameLayout
 * and configures them from XML attributes. The layout style attribute selects a
 * LayoutManagerHelper. The helper wraps the real layout manager, supplies it to the RecyclerView
 * through attachAdapter, and is shared with the preload scroll listener and the exposure helper.
 * Replacing the helper through setLayoutManager has to keep all three of them in step.
 */
package org.af.cardlist;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.launcher.CardDataSet;
import app.launcher.CardTouchListener;
import app.launcher.ExposureScrollListener;
import app.launcher.GridLayoutHelper;
import app.launcher.ItemVisibleCallback;
import app.launcher.LayoutManagerHelper;
import app.launcher.LinearLayoutHelper;
import app.launcher.PreloadScrollListener;
import app.launcher.ResourceIds;
import app.launcher.StaggeredLayoutHelper;

import org.af.cardlist.core.ScrollToTopBtn;

@SuppressWarnings("unused,WeakerAccess")
public class CardListView extends FrameLayout
{
	private FrameLayout.LayoutParams scrollToTopParams;
	private RecyclerView recyclerView;
	private AttributeSet attributeSet;
	private ScrollToTopBtn scrollToTopBtn;
	private IScrollToTopView customScrollToTopView;
	private LayoutManagerHelper layoutManager;
	private ExposureScrollListener scrollHelper;
	private PreloadScrollListener preloadListener;
	/**
	 * This list is handed to the CardTouchListener built in init, and nothing in this class adds
	 * entries to it.
	 */
	private final List<ItemVisibleCallback> cardItems = new ArrayList<ItemVisibleCallback>();

	public CardListView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		init(context, attributeSet);
	}

	public CardListView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		init(context, attributeSet);
	}

	private void init(Context context, AttributeSet attributeSet)
	{
		// The layout must be inflated first, because the lookups below find children that this
		// layout adds.
		final int layout = ResourceIds.LayoutRes.cardlist_view;
		inflate(context, layout, this);

		this.attributeSet = attributeSet;
		this.recyclerView = (RecyclerView) findViewById(ResourceIds.IdRes.af_recyclerview);
		final TypedArray array = context.obtainStyledAttributes(attributeSet, ResourceIds.StyleableRes.CardListView);
		// The style defaults to 1 (linear) when the attribute is absent; createLayoutManager
		// throws for any value other than 1, 2 or 3.
		int layoutStyle = array.getInt(ResourceIds.StyleableRes.CardListView_card_list_layout_style, 1);
		layoutManager = createLayoutManager(context, layoutStyle);
		array.recycle();
		scrollToTopBtn = (ScrollToTopBtn) findViewById(ResourceIds.IdRes.af_scroll_to_top_btn);
		// The button's own params are cached so that setScrollToTopBtnGravity can change and
		// reapply the same object.
		scrollToTopParams = (LayoutParams) scrollToTopBtn.getLayoutParams();

		// attachAdapter receives whatever adapter the RecyclerView holds now, before setAdapter
		// has supplied one.
		recyclerView.setLayoutManager(layoutManager.attachAdapter(recyclerView.getAdapter()));
		preloadListener = new PreloadScrollListener(layoutManager);
		recyclerView.addOnScrollListener(preloadListener);
		// setLayoutManager later retargets this helper through setHelper instead of replacing it.
		scrollHelper = new ExposureScrollListener(layoutManager);
		recyclerView.addOnItemTouchListener(new CardTouchListener(context, cardItems));
	}

	/**
	 * Maps the style value to a helper: 1 gives a vertical linear list, 2 a three-column grid and
	 * 3 a three-column vertical staggered grid.
	 */
	private LayoutManagerHelper createLayoutManager(Context context, int layoutStyle)
	{
		switch (layoutStyle)
		{
			case 1:
			{
				return new LinearLayoutHelper(new LinearLayoutManager(context));
			}
			case 2:
			{
				return new GridLayoutHelper(new GridLayoutManager(context, 3));
			}
			case 3:
			{
				return new StaggeredLayoutHelper(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
			}
			default:
			{
				throw new IllegalArgumentException("the layout style that you specified for CardList are invalid, it should be " +
						"one of \"linear\", \"grid\", or \"staggered\"");
			}
		}
	}

	public void setAdapter(CardDataSet cardDataSet)
	{
		recyclerView.setAdapter(cardDataSet.getAdapter());
	}

	public void addScrollListener(RecyclerView.OnScrollListener scrollListener)
	{
		recyclerView.addOnScrollListener(scrollListener);
	}

	public AttributeSet getAttributeSet()
	{
		return attributeSet;
	}

	public ScrollToTopBtn getScrollToTopBtn()
	{
		return scrollToTopBtn;
	}

	public LayoutManagerHelper getLayoutManager()
	{
		return layoutManager;
	}

	/**
	 * Each preload listener is bound to the helper it was built with, so the old listener is
	 * removed before a new one is added. The exposure helper is updated in place instead.
	 */
	public void setLayoutManager(LayoutManagerHelper layoutManager)
	{
		this.layoutManager = layoutManager;
		recyclerView.setLayoutManager(layoutManager.attachAdapter(recyclerView.getAdapter()));
		recyclerView.removeOnScrollListener(preloadListener);
		preloadListener = new PreloadScrollListener(layoutManager);
		recyclerView.addOnScrollListener(preloadListener);
		scrollHelper.setHelper(layoutManager);
	}

	public void setScrollToTopBtnGravity(int gravity)
	{
		// Only -1 is refused; any other value is written directly as FrameLayout gravity.
		if (gravity == -1) throw new IllegalArgumentException("the gravity cannot be -1, you must provide a valid gravity value");

		// When the params are null, nothing changes and no error is raised.
		if (scrollToTopParams != null)
		{
			scrollToTopParams.gravity = gravity;
			final Resources resources = getResources();
			scrollToTopParams.leftMargin = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_left_margin);
			scrollToTopParams.rightMargin = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_left_margin);
			scrollToTopParams.topMargin = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_top_margin);
			scrollToTopParams.bottomMargin = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_top_margin);
			// This call goes through the button's setLayoutParams override, which widens these
			// margins by the shadow extent when elevation compat is on.
			scrollToTopBtn.setLayoutParams(scrollToTopParams);
		}
	}

	public IScrollToTopView getCustomScrollToTopBtn()
	{
		return customScrollToTopView;
	}

	public void setHasFixedSize(boolean hasFixedSize)
	{
		recyclerView.setHasFixedSize(hasFixedSize);
	}

	public void setCardItemAnimator(RecyclerView.ItemAnimator cardItemAnimator)
	{
		recyclerView.setItemAnimator(cardItemAnimator);
	}

	/**
	 * The top, left and right insets become margins, while the bottom inset becomes padding with
	 * clipping off, so items scroll under the bottom area. For example, insets (0, 24, 0, 48) give
	 * a 24px top margin and 48px bottom padding.
	 */
	public void setInsets(Rect insets)
	{
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
		params.setMargins(insets.left, insets.top, insets.right, 0);
		recyclerView.setPadding(0, 0, 0, insets.bottom);
		recyclerView.setClipToPadding(false);
	}
}
