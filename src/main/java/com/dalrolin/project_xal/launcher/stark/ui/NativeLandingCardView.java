/*
 * Builds a card that shows one native ad, either in a static layout (title, summary, media, action
 * button) or in a video container. The constructor lays optional style attributes over built-in
 * defaults, inflates the chosen layout into the card and only then binds the child views, so that
 * layout must contain the ids looked up. setNativeAd picks the visible container and hands the
 * views to the ad for binding. onMeasure sizes the media view from the first usable width, and the
 * setters keep the fields in step with what the children show.
 */
package com.dalrolin.project_xal.launcher.stark.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.AdBatch;
import app.launcher.NativeAdResponse;
import app.launcher.AdViewHolder;
import app.launcher.AttrIds;
import app.launcher.DensityUtils;

public class NativeLandingCardView
  extends CardView
{
  private View staticAdContainer;
  private View videoAdContainer;
  private View mediaContainer;
  private View mediaView;
  private TextView titleTextView;
  private TextView summaryTextView;
  private TextView actionTextView;
  /**
   * Stays 0 until the first measure pass with a positive width; after that it is never recomputed.
   */
  private int mediaHeight;
  private ColorStateList titleTextColor;
  private ColorStateList summaryTextColor;
  private ColorStateList actionTextColor;
  private Drawable actionBackground;
  private NativeAdResponse nativeAd;
  private ColorStateList cardBackgroundColor;
  
  public NativeLandingCardView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    float cardRadius = DensityUtils.dp2px(context, 4.0F);
    float cardElevation = DensityUtils.dp2px(context, 2.0F);
    titleTextColor = ColorStateList.valueOf(-13421773);
    summaryTextColor = ColorStateList.valueOf(1711276032);
    actionTextColor = ColorStateList.valueOf(Color.WHITE);
    actionBackground = getResources().getDrawable(2131099726);
    cardBackgroundColor = ColorStateList.valueOf(Color.WHITE);
    int layoutRes = 2131493176;

    // With a null AttributeSet the defaults above and the default layout are used unchanged.
    if (attributeSet != null)
    {
      TypedArray array = context.obtainStyledAttributes(attributeSet, AttrIds.StyleableAttrs.AdLandingView);
      try
      {
        // Each colour and drawable attribute replaces its default only when present; the two
        // dimensions fall back to the dp defaults through getDimension's default argument.
        if (array.hasValue(2)) {
          cardBackgroundColor = array.getColorStateList(2);
        }
        cardRadius = array.getDimension(4, cardRadius);
        cardElevation = array.getDimension(3, cardElevation);
        if (array.hasValue(7)) {
          titleTextColor = array.getColorStateList(7);
        }
        if (array.hasValue(6)) {
          summaryTextColor = array.getColorStateList(6);
        }
        if (array.hasValue(0)) {
          actionBackground = array.getDrawable(0);
        }
        if (array.hasValue(1)) {
          actionTextColor = array.getColorStateList(1);
        }
        if (array.hasValue(5))
        {
          layoutRes = array.getResourceId(5, 2131493176);
        }
      }
      finally {
        // Recycled in finally so the TypedArray is released even if reading an attribute throws.
        array.recycle();
      }
    }

    // Inflates with this card as parent; bindViews must run after this or its lookups find
    // nothing.
    LayoutInflater.from(context).inflate(layoutRes, this);
    ColorStateList localColorStateList = cardBackgroundColor;
    // Both branches go through the overrides below, so cardBackgroundColor ends up holding
    // whatever was applied.
    if (localColorStateList != null) {
      setCardBackgroundColor(localColorStateList);
    } else {
      setCardBackgroundColor(-1);
    }
    setCardElevation(cardElevation);
    setRadius(cardRadius);
    setUseCompatPadding(true);
    setPreventCornerOverlap(true);
    bindViews();
  }
  
  /**
   * Caches the child views and applies the colours the constructor resolved; the action background
   * is set only from API 16, where View.setBackground exists.
   */
  private void bindViews()
  {
    staticAdContainer = findViewById(R.id.webview_container);
    videoAdContainer = findViewById(R.id.privacy_policy_container);
    mediaContainer = findViewById(R.id.privacy_policy_back);
    mediaView = findViewById(R.id.webview);
    titleTextView = ((TextView)findViewById(R.id.webview_title));
    summaryTextView = ((TextView)findViewById(R.id.privacy_policy_back_text));
    actionTextView = ((TextView)findViewById(R.id.webview_exit_bt));
    titleTextView.setTextColor(titleTextColor);
    summaryTextView.setTextColor(summaryTextColor);
    actionTextView.setTextColor(actionTextColor);
    if (Build.VERSION.SDK_INT >= 16) {
      actionTextView.setBackground(actionBackground);
    }
  }
  
  /**
   * An ad rejected by AdBatch.isAdValid leaves the card, its visibility and any earlier stored ad
   * untouched. For static ads AdBatch fills the text views, and the holder lists the title,
   * summary, media, action and container ids under the static container; video ads are bound
   * through the video container alone.
   */
  public void setNativeAd(NativeAdResponse nativeAd)
  {
    if (!AdBatch.isAdValid(nativeAd)) {
      return;
    }
    this.nativeAd = nativeAd;
    setVisibility(VISIBLE);
    if (!nativeAd.isVideoAd())
    {
      updateAdLayout(false);
      AdBatch.bindAdViews(nativeAd, titleTextView, actionTextView, summaryTextView);
      nativeAd.bindViews(new AdViewHolder.Builder(staticAdContainer).titleId(R.id.webview_title).summaryId(R.id.privacy_policy_back_text).mediaViewId(R.id.webview).actionId(R.id.webview_exit_bt).containerId(R.id.privacy_title_left_btn).build());
    } else {
      updateAdLayout(true);
      nativeAd.bindViews(new AdViewHolder.Builder(videoAdContainer).containerId(R.id.privacy_policy_container).build());
    }
  }
  
  /**
   * Keeps exactly one container visible and makes the other GONE so it takes no space.
   */
  private void updateAdLayout(boolean isVideoAd)
  {
    int videoVisibility = isVideoAd ? View.VISIBLE : View.GONE;
    videoAdContainer.setVisibility(videoVisibility);
    int staticVisibility = isVideoAd ? View.GONE : View.VISIBLE;
    staticAdContainer.setVisibility(staticVisibility);
  }

  /**
   * Each colour setter stores the value and applies it at once; bindViews reads the stored fields
   * only during construction.
   */
  public void setTitleTextColor(int color) {
    titleTextColor = ColorStateList.valueOf(color);
    titleTextView.setTextColor(color);
  }

  public void setTitleTextColor(ColorStateList color) {
    titleTextColor = color;
    titleTextView.setTextColor(color);
  }

  public void setSummaryTextColor(int color) {
    summaryTextColor = ColorStateList.valueOf(color);
    summaryTextView.setTextColor(summaryTextColor);
  }

  public void setSummaryTextColor(ColorStateList color) {
    summaryTextColor = color;
    summaryTextView.setTextColor(color);
  }

  public void setActionTextColor(int color) {
    actionTextColor = ColorStateList.valueOf(color);
    actionTextView.setTextColor(color);
  }

  public void setActionTextColor(ColorStateList color) {
    actionTextColor = color;
    actionTextView.setTextColor(color);
  }

  public void setActionBackground(Drawable background) {
    actionBackground = background;
    actionTextView.setBackground(background);
  }

  /**
   * The field keeps a ColorDrawable of the colour while the button itself gets the plain colour.
   */
  public void setActionBackgroundColor(int color) {
    actionBackground = new ColorDrawable(color);
    actionTextView.setBackgroundColor(color);
  }
  
  /**
   * Overridden so every card background change, including those made in the constructor, is
   * recorded in cardBackgroundColor.
   */
  @Override
  public void setCardBackgroundColor(int color)
  {
    cardBackgroundColor = ColorStateList.valueOf(color);
    super.setCardBackgroundColor(color);
  }

  @Override
  public void setCardBackgroundColor(ColorStateList color) {
    cardBackgroundColor = color;
    super.setCardBackgroundColor(color);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    
    int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
    // Runs once: a width of 382 px with no container padding gives 382 / 1.91 = 200 px. That
    // height goes into the media view's layout params before the normal measure pass.
    if (measureWidth > 0 && mediaHeight <= 0) {
      // media keeps a 1.91:1 aspect ratio
      mediaHeight = (int)((measureWidth - mediaContainer.getPaddingLeft() - mediaContainer.getPaddingRight()) / 1.91f);
      ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
      layoutParams.height = mediaHeight;
      mediaView.setLayoutParams(layoutParams);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
