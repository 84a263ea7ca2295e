/*
 * Measures tall enough to lay out every row, so a surrounding scroll container does the scrolling
 * instead of the grid.
 */
package com.dalrolin.search.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 内部不滚动的GridView
 */
public class InnerScrollGridView extends GridView {

  public InnerScrollGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   *  重写onMeasure,使GridView不滚动
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits beside a measure spec's two
    // mode bits.
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
  }
}
