/*
 * Shows a grid of hot words from SearchManager under an optional title and reshuffles them when
 * the refresh icon is tapped. init inflates the layout, reads styled attributes, sets up the grid
 * RecyclerView and adapter, wires the refresh click, then calls loadHotWords. loadHotWords fetches
 * a list for hotWordEntry and a general list, hides the view when neither exists or isSeValid is
 * true, and otherwise hands both to showWords. showWords stores the lists and sends a shuffled
 * copy to the adapter. refreshWords later reorders displayWords in place. Call setHotWordEntry and
 * then loadHotWords to load words for a specific entry.
 */
package com.dalrolin.hotwordsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.launcher.HotWordAdapter;
import app.launcher.HotWordListener;
import app.launcher.GridDividerItemDecoration;
import app.launcher.SearchManager;
import app.launcher.R;

import org.solrirel.searchprotocol.lib.HWInfo;

public class SearchHotWordsView extends LinearLayout {

  private Context context;
  private RecyclerView recyclerView;
  private HotWordAdapter adapter;
  private RelativeLayout headLayout;
  private TextView titleView;
  private TextView refreshView;
  Drawable accentDrawable;
  private HotWordListener clickListener;
  private List<HWInfo> hotWords = new ArrayList<>();
  private List<HWInfo> extraWords = new ArrayList<>();
  /**
   * hotWords holds the per-entry list, extraWords holds the general list, and displayWords is the
   * working order that refreshWords keeps between taps.
   */
  private List<HWInfo> displayWords = new ArrayList<>();
  private String hotWordEntry = "";
  private long lastClickTime = 0;
  /**
   * Rotates the refresh icon about its own centre; the duration is set on each accepted click.
   */
  private RotateAnimation refreshAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
  /**
   * Tracks the visibility that loadHotWords and showWords set, so callers can read it without
   * querying the view.
   */
  public boolean isShowing = true;
  /**
   * Stays 0 when the view is built without attributes. It is passed to the adapter and also used
   * as the split index in refreshWords.
   */
  private int contentTextSize;

  public SearchHotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public SearchHotWordsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(final Context context, AttributeSet attrs) {
    this.context = context;

    LayoutInflater.from(context).inflate(R.layout.layout_hot_words, this, true);
    Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");

    recyclerView = findViewById(R.id.hot_words_recycler_view);
    refreshView = findViewById(R.id.hot_words_refresh_tv);
    refreshView.setTypeface(iconfont);
    headLayout = findViewById(R.id.hot_words_head);
    titleView = findViewById(R.id.search_trends_title);

    // The same column count feeds both the layout manager and the divider decoration, so the spans
    // and dividers match.
    int columnNum = 2;
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchHotWordView);
      int titleColor = ta.getColor(R.styleable.SearchHotWordView_title_text_color, getResources().getColor(R.color.color_444));
      int titleSize = ta.getInteger(R.styleable.SearchHotWordView_title_text_size, 12);
      contentTextSize = ta.getInteger(R.styleable.SearchHotWordView_content_text_size, 8);
      columnNum = ta.getInteger(R.styleable.SearchHotWordView_column_num, 2);
      titleView.setTextColor(titleColor);
      titleView.setTextSize(titleSize);
      ta.recycle();
    }
    accentDrawable = context.getResources().getDrawable(R.color.color_7330bf);

    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, columnNum);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.addItemDecoration(new GridDividerItemDecoration(this.context, columnNum));
    adapter = new HotWordAdapter(context);
    recyclerView.setAdapter(adapter);

    refreshView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // ignore clicks within 300 ms of the previous refresh
        if (System.currentTimeMillis() - lastClickTime < 300) {
          return;
        }
        refreshWords();
        // The timestamp is taken only for accepted clicks, so the 300 ms window counts from the
        // last refresh that actually ran.
        lastClickTime = System.currentTimeMillis();
        refreshAnimation.setDuration(300);
        refreshView.startAnimation(refreshAnimation);
        
        if (clickListener != null)
          clickListener.onAction();
      }
    });

    // At construction hotWordEntry is still empty, so this first load uses the empty entry.
    loadHotWords();
  }

  public void setHotWordClickListener(HotWordListener clickListener) {
    // adapter is created in init, so item clicks go to the adapter while this view keeps the
    // listener for onAction on refresh.
    if (adapter != null)
      adapter.setClickListener(clickListener);
    this.clickListener = clickListener;
  }

  public void setShowTitle(boolean visible) {
    if (visible)
      headLayout.setVisibility(View.VISIBLE);
    else
      headLayout.setVisibility(View.GONE);
  }

  public void setHotWordEntry(String hotWordEntry) {
    this.hotWordEntry = hotWordEntry;
  }

  public void loadHotWords() {
    List<HWInfo> infos0 = SearchManager.getInstance(context).getHwInfos();
    List<HWInfo> newList = SearchManager.getInstance(context).getHwInfosByPos(hotWordEntry);
    // Only two null lists hide the view here; empty but non-null lists reach showWords, which
    // hides it itself.
    if (infos0 == null && newList == null) {   // no defaults, no backups
      setVisibility(View.GONE);
      isShowing = false;
      return;
    }

    // When isSeValid returns true for the entry, the view is hidden whatever the lists contain.
    boolean isConfused = SearchManager.getInstance(context).isSeValid(hotWordEntry);
    if (isConfused) {
      setVisibility(View.GONE);
      isShowing = false;
      return;
    }

    showWords(newList, infos0);
  }

  public void refreshWords() {
    // displayWords is filled only while empty (showWords empties it on each load); after that the
    // same entries are reordered in place on every refresh.
    if (displayWords.size() == 0) {
      displayWords.addAll(hotWords);
      displayWords.addAll(extraWords);
    }

    // Indices 0 to contentTextSize inclusive stay in order and move to the end, while the rest are
    // shuffled and placed first. With contentTextSize 8 and 12 words, 9 words are fixed and 3 are
    // shuffled, giving 3 shuffled words followed by 9 fixed ones. When the size equals
    // contentTextSize, every word is fixed and the order does not change.
    if (contentTextSize <= displayWords.size()) { // Deterministic weight
      List<HWInfo> shuffleList = new ArrayList<>();
      List<HWInfo> fixedList = new ArrayList<>();
      for (int i = 0; i < displayWords.size(); i++) {
        if (i <= contentTextSize)
          fixedList.add(displayWords.get(i));
        else
          shuffleList.add(displayWords.get(i));
      }
      Collections.shuffle(shuffleList);
      displayWords.clear();
      displayWords.addAll(shuffleList);
      displayWords.addAll(fixedList);

    } else {
      Collections.shuffle(displayWords);  // mix directly
    }

    adapter.setHotWords(displayWords, contentTextSize);
  }

  private void showWords(List<HWInfo> infos, List<HWInfo> infos0) {
    // A null list keeps the previously stored one rather than clearing it.
    if (infos != null)
      hotWords = infos;
    if (infos0 != null)
      extraWords = infos0;
    // Emptying displayWords makes the next refreshWords rebuild it from the lists just stored.
    displayWords.clear();

    boolean goodHotWords = infos != null && infos.size() > 0;
    boolean backupHotWords = infos0 != null && infos0.size() > 0;
    if (!backupHotWords && !goodHotWords) {
      setVisibility(View.GONE);
      isShowing = false;
    } else {
      setVisibility(View.VISIBLE);
      isShowing = true;
    }
    List<HWInfo> newList = new ArrayList<>();
    newList.addAll(hotWords);
    newList.addAll(extraWords);
    Collections.shuffle(newList);   // mix directly
    // A fresh list is shuffled here, so displayWords stays empty until the first refresh.
    adapter.setHotWords(newList, contentTextSize, false);
  }
}
