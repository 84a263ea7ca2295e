/*
 * Wraps a suggestion recycler view as a search card. search() asks that view for suggestions and
 * makes the card visible. This class is registered as the view's suggestion listener: it answers
 * getLabel with the session id and turns each onResult into a fixed matching-degree report.
 * Suggestion clicks go to the listener passed through setOnSuggestClickListener.
 */
package com.dalrolin.search.main.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrolin.suggestsearch.SearchSuggestRecyclerView;

import java.util.List;

import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SessionInfo;
import app.launcher.SuggestAdapter;
import app.launcher.SuggestProvider;
import app.launcher.SuggestionItem;

public class SearchSuggestViewCardView extends LinearLayout implements SearchCard,
  SuggestProvider {

  private SearchSuggestRecyclerView suggestView;
  private SearchCard.MatchingDegreeListener matchingDegreeListener;
  private String fromSource;
  
  public SearchSuggestViewCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchSuggestViewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater.from(context).inflate(ResourceIds.Layout2.launcher_search_layout_suggest_view, this, true);
    suggestView = (SearchSuggestRecyclerView) findViewById(ResourceIds.Id.main_suggest_view);
    // The adapter gets the count 4 and is attached before this view registers as listener, so the
    // recycler view is fully wired when the constructor returns.
    SuggestAdapter suggestAdapter = new SuggestAdapter(getContext(), 4);
    suggestView.setAdapter(suggestAdapter);
    suggestView.setSuggestSearchListener(this);
  }

  public void setOnSuggestClickListener(SearchSuggestRecyclerView.OnSuggestClickListener onSuggestClickListener) {
    // If the layout has no view with that id the lookup gives null, and the click listener is then
    // dropped silently.
    if(suggestView != null) {
      suggestView.setOnSuggestClickListener(onSuggestClickListener);
    }
  }
  
  public void setFromSource(String from) {
    this.fromSource = from;
  }

  public void search(String text) {
    suggestView.requestSuggestions(text);
    setVisibility(View.VISIBLE);
  }

  @Override
  public String getLabel(Context context) {
    return SessionInfo.getSessionId(context);
  }

  @Override
  public void onResult(CharSequence query, List<SuggestionItem> results) {
    if (matchingDegreeListener != null) {
      // The results are not read here; the same value is reported for every delivery.
      matchingDegreeListener.onMatchingDegreeChanged(10001);
    }
  }

  @Override
  public void setOnMatchingDegreeChangedListener(SearchCard.MatchingDegreeListener listener) {
    this.matchingDegreeListener = listener;
  }

  public void clear() {
    suggestView.clearSuggestions();
  }
}
