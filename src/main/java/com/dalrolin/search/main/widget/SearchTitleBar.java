/*
 * Shows a back button and a title text rendered in an icon font loaded from the app's assets.
 * Callers attach the back action through setBackBtnClickListener.
 */
package com.dalrolin.search.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.ResourceIds;

public class SearchTitleBar extends FrameLayout {

  private FrameLayout backButton;
  private TextView title;
  
  public SearchTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // Inflating with this bar as root attaches the layout's children here, so both lookups below
    // find them.
    inflate(context, ResourceIds.Layout2.search_title_bar, this);
    backButton = (FrameLayout) findViewById(ResourceIds.Id.title_bar_back_btn);
    title = (TextView) findViewById(ResourceIds.Id.title_bar_back_tv);
    
    setIconTypeface(context);
  }
  
  private void setIconTypeface(Context context) {
    // The font is loaded again on each construction, and createFromAsset throws if the asset file
    // is missing.
    Typeface iconfontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");
    title.setTypeface(iconfontRegular);
  }
  
  public void setBackBtnClickListener(OnClickListener onclickListener) {
    backButton.setOnClickListener(onclickListener);
  }
  
}
