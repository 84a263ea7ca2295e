/*
 * Lays out every row of the list at full height so it can sit inside a scrolling parent, and draws
 * a one-pixel divider from a drawable resource between rows.
 */
package com.dalrolin.search.main.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import app.launcher.ResourceIds;

public class InnerScrollListView extends ListView {
  public InnerScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupDivider(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure with the largest possible height so the list never scrolls itself
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
  }

  private final void setupDivider(Context context) {
    Resources res = getResources();
    setDivider(res.getDrawable(ResourceIds.Drawable.search_listview_divider));
    // Set after the drawable, because ListView.setDivider replaces the height with the drawable's
    // intrinsic height.
    setDividerHeight(1);
  }
}
