/*
 * Shows local video search results as a card. search() passes the query to an
 * AltSuggestionFilterHelper that was built with this view as its results listener, and
 * onResultsReady copies the hits into the VideoResultAdapter behind the list. That adapter is also
 * given this view, and onCountChanged decides visibility and the show-more arrow, storing the
 * state in the expanded flag that title-bar clicks consult. Tapping a row hands the video to
 * another app through the media store.
 */
package com.dalrolin.search.main.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalrolin.search.main.framework.SearchCardTitleBar;
import com.dalrolin.search.main.widget.InnerScrollListView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AltSuggestionFilterHelper;
import app.launcher.MediaItem;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SearchEventLogger;
import app.launcher.SearchResultsListener;
import app.launcher.VideoCountListener;
import app.launcher.VideoResultAdapter;

public class SearchVideoCardView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
  SearchResultsListener, VideoCountListener, SearchCard {

  private Context context;
  
  private SearchCardTitleBar titleBar;
  private SearchCard.MatchingDegreeListener matchingDegreeListener;
  
  private VideoResultAdapter adapter;
  private List<MediaItem> results;
  AltSuggestionFilterHelper searcher;
  
  /**
   * Initially true; set by expand() and collapse(), and read by onClick to show all rows or trim
   * back to three.
   */
  private boolean expanded = true;
  private long lastSearchTime = 0;
  private String fromSource;

  public SearchVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  public SearchVideoCardView (Context context, AttributeSet attrs) {
    super (context, attrs);
    initView();
  }

  /**
   * Inflation must come before the findViewById calls; only the list view result is null-checked.
   */
  private void initView () {
    this.context = getContext();
    LayoutInflater.from(context)
    .inflate(ResourceIds.Layout2.search_media_card, this, true);
    InnerScrollListView listView = (InnerScrollListView) findViewById(ResourceIds.Id.media_listview);
    titleBar = (SearchCardTitleBar) findViewById(ResourceIds.Id.search_card_title_bar);
    titleBar.setTile(ResourceIds.Strings.search_result_video_title);
    titleBar.setShowMoreOnClickListener(this);
    searcher = new AltSuggestionFilterHelper(context, this);
    adapter = new VideoResultAdapter(context, this);
    if (listView != null) {
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    // Other views routed to this listener are ignored.
    if (titleBar.isShowMoreView(view)) {
      if (adapter != null) {
        if (expanded) {
          adapter.showAll();
        } else {
          adapter.setMaxCount(3);
          adapter.refresh();
        }
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (adapter == null) {
      return;
    }

    if (position < 0 || position >= adapter.getCount()) {
      return;
    }
    MediaItem item = adapter.getItemAt(position);
    // A failed launch, such as no app for video, throws into the empty catch and is dropped.
    if (item != null) {
      try {
        Intent openMusic = new Intent(Intent.ACTION_VIEW);
        // item.internal picks the internal or external video collection, and the item id is
        // appended as one path segment; id "7" on external storage gives that URI followed by
        // "/7".
        Uri uri = Uri.withAppendedPath(item.internal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            item.id);
        openMusic.setDataAndType(uri, "video/*");
        context.startActivity(openMusic);
      } catch (Exception ignored) {
      }
    }

    // Runs for every in-range position, including null items and failed launches; position 0 is
    // logged as "0".
    SearchEventLogger.logNameTypeSource(String.valueOf(position), "ter_video", "ter_search_local");
  }

  private void notifyMatchingDegree(CharSequence constraint, List<MediaItem> list) {
    final boolean inputEmpty = TextUtils.isEmpty(constraint);
    if (matchingDegreeListener != null) {
      // Sends the same value regardless of the query or results.
      matchingDegreeListener.onMatchingDegreeChanged(9995);
    }
  }
  
  @Override
  public void onResultsReady(CharSequence constraint, List<MediaItem> list) {
    // Empty or null results hide the card and title bar without clearing the adapter.
    if (list == null || list.isEmpty()) {
      setVisibility(View.GONE);
      titleBar.setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
      titleBar.setVisibility(View.VISIBLE);
      // The list is allocated on first use and then cleared and refilled, so the adapter never
      // holds the caller's list.
      if (results == null) {
        results = new ArrayList<MediaItem>();
      }
      results.clear();
      results.addAll(list);
      adapter.setItems(results);
      
      SearchEventLogger.logNameFlagSource("ter_search_local", "ter_video", "ter_search_local");
    }
    notifyMatchingDegree(constraint, list);
  }

  @Override
  public void setOnMatchingDegreeChangedListener(SearchCard.MatchingDegreeListener listener) {
    this.matchingDegreeListener = listener;
  }

  public void search(String text) {
    lastSearchTime = System.currentTimeMillis();
    searcher.search(text);
  }

  public void setFromSource(String from) {
    this.fromSource = from;
  }

  private void expand() {
    titleBar.showShowMore();
    titleBar.setShowMoreRotation(true);
    expanded = true;
  }

  private void collapse() {
    titleBar.showShowMore();
    titleBar.setShowMoreRotation(false);
    expanded = false;
  }

  @Override
  public void onCountChanged(int total, boolean expanded) {
    if (total <= 0) {
      setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
    }
    // The parameter hides the field. A true value shows the expanded arrow. Otherwise 4 or more
    // items show the collapsed arrow, and 1 to 3 items hide it.
    if (expanded) {
      expand();
    } else if (total > 3) {
      collapse();
    } else {
      titleBar.hideShowMore();
    }
  }


  public void clear() {
    if (adapter != null) {
      // The row limit is reset to three before the items are dropped, so a later search begins
      // collapsed.
      adapter.setMaxCount(3);
      adapter.setItems(null);
      adapter.refresh();
    }
  }
}
