/*
 * Shows local audio search results as a card. search() hands the query to a SuggestionFilterHelper
 * that was built with this view as its result listener, and onResultsReady copies the hits into
 * the AudioResultAdapter behind the inflated list. The adapter also receives this view, and
 * onCountChanged sets card visibility and the show-more arrow, recording the state in the expanded
 * flag that the next title-bar click reads. Tapping a row opens the track through the media store.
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

import app.launcher.AudioCountListener;
import app.launcher.AudioResultAdapter;
import app.launcher.MediaItem;
import app.launcher.MediaResultListener;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SearchEventLogger;
import app.launcher.SuggestionFilterHelper;

public class SearchAudioCardView extends LinearLayout implements View.OnClickListener,
  AdapterView.OnItemClickListener,
  AudioCountListener,
  MediaResultListener,
  SearchCard {

  private Context context;
  private SearchCardTitleBar titleBar;
  private SearchCard.MatchingDegreeListener matchingDegreeListener;
  
  private AudioResultAdapter adapter;
  private List<MediaItem> results;
  SuggestionFilterHelper searcher;
  
  /**
   * Starts true; expand() and collapse() change it, and onClick reads it to choose between showing
   * every row and cutting back to three.
   */
  private boolean expanded = true;
  private long lastSearchTime = 0;
  private String fromSource;
  
  public SearchAudioCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SearchAudioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  /**
   * The shared media card layout is inflated into this view first, so the lookups below can find
   * their views; the list view is null-checked but the title bar is not.
   */
  private void initView () {
    this.context = getContext();
    LayoutInflater.from(context)
          .inflate(ResourceIds.Layout2.search_media_card, this, true);
    InnerScrollListView listView = (InnerScrollListView) findViewById(ResourceIds.Id.media_listview);
    titleBar = (SearchCardTitleBar) findViewById(ResourceIds.Id.search_card_title_bar);
    titleBar.setTile(ResourceIds.Strings.search_result_audio_title);
    titleBar.setShowMoreOnClickListener(this);
    searcher = new SuggestionFilterHelper(context, this);
    adapter = new AudioResultAdapter(context, this);
    if (listView != null) {
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    // Only the title bar's show-more control is handled here.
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
    if (item != null) {
      // Any exception from building or starting the intent, such as no app able to play audio, is
      // swallowed, so the tap just does nothing.
      try {
        Intent openMusic = new Intent(Intent.ACTION_VIEW);
        // The item id becomes a path segment on the internal or external audio collection URI; an
        // external item with id "42" yields the external audio URI plus "/42".
        Uri uri = Uri.withAppendedPath(item.internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            item.id);
        openMusic.setDataAndType(uri, "audio/*");
        context.startActivity(openMusic);
      } catch (Exception ignored) {
      }
    }
    
    // Logged for every in-range tap, even a null item or failed launch; position 2 is logged as
    // "2".
    SearchEventLogger.logNameTypeSource(String.valueOf(position), "ter_audio", "ter_search_local");
  }

  private void notifyMatchingDegree(CharSequence constraint, List<MediaItem> list) {
    final boolean inputEmpty = TextUtils.isEmpty(constraint);
    if (matchingDegreeListener != null) {
      // The same value is reported whatever the query or result count.
      matchingDegreeListener.onMatchingDegreeChanged(9994);
    }
  }
  
  @Override
  public void onResultsReady(CharSequence constraint, List<MediaItem> list) {
    // Null or empty results hide the card and title bar, but the adapter keeps its previous items.
    if (list == null || list.isEmpty()) {
      setVisibility(View.GONE);
      titleBar.setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
      titleBar.setVisibility(View.VISIBLE);
      // Created once and refilled in place, so the adapter always holds this view's own copy, not
      // the caller's list.
      if (results == null) {
        results = new ArrayList<MediaItem>();
      }
      results.clear();
      results.addAll(list);
      adapter.setItems(results);
      SearchEventLogger.logNameFlagSource("ter_search_local", "ter_audio", "ter_search_local");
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
    // The parameter shadows the field. A true value shows the expanded arrow. Otherwise a total of
    // 5 shows the collapsed arrow, and a total of 3 hides the control.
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
      // Going back to three rows before emptying means the next results start collapsed.
      adapter.setMaxCount(3);
      adapter.setItems(null);
      adapter.refresh();
    }
  }

}
