/*
 * Debounces typed queries into suggestion fetches and shows the results in a classify list.
 * requestSuggestions replaces any pending fetch message with one delayed by 150 ms, so only the
 * last query typed within that window is fetched. The handler then records that query, lazily
 * creates the loader and listener, and starts the fetch. ResultForwarder posts results back to the
 * handler only when their query still equals the recorded one, and the handler shows or hides the
 * classify view to match. Tapping an item passes its query to the main UI.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.List;

import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.SearchMainUi;
import app.launcher.SearchUtils;
import app.launcher.SuggestionItem;
import app.launcher.SuggestionLoader;
import app.launcher.SuggestionResultListener;

public class SearchSuggestionView extends LinearLayout {
	private static final int MSG_FETCH = 1;
	private static final int MSG_UPDATE = 2;
	private static final int DELAYED_TIME = 150;

	private SearchClassifyView classifyView;
	private SuggestionResultListener resultListener;
	private SuggestionLoader suggestFetcher;
	private SearchMainUi mainUI;
	private String query;
	private Context context;

	// Debounces suggestion requests and shows the results on the main thread.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_FETCH: {
				// Recorded only when the fetch actually runs, so ResultForwarder compares results
				// against the last fetched query, not the last typed one.
				query = (String) msg.obj;
				if (null == suggestFetcher) {
					suggestFetcher = new SuggestionLoader(context);
				}
				if (resultListener == null) {
					resultListener = new ResultForwarder();
				}
				// A null or empty key from the utility falls back to the main UI's current engine,
				// if a main UI has been set; otherwise the fetch gets that empty key.
				String engineKey = SearchUtils.getEngineKey(context);
				if (TextUtils.isEmpty(engineKey) && mainUI != null) {
					engineKey = mainUI.getCurrentEngineKey();
				}
				suggestFetcher.fetch(context, query, engineKey, resultListener);
				break;
			}
			case MSG_UPDATE:
				List<SuggestionItem> list = (List<SuggestionItem>) msg.obj;
				if (classifyView != null) {
					// Null or empty results hide the list instead of showing an empty one.
					if (null == list || list.size() == 0) {
						classifyView.setVisibility(GONE);
						break;
					}
					classifyView.setVisibility(VISIBLE);
					classifyView.setItems(list, 3, query);
				}
				break;
			}
		}
	};

	public SearchSuggestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(
				ChannelLayoutIds.tersearch_suggestion_view, this);
		classifyView = (SearchClassifyView) findViewById(ChannelViewIds.suggest_classify_view);
		classifyView
				.setISearchClassify(new SearchClassifyView.ClassifyClickListener() {
					@Override
					public void onClassifyClick(String query, int p) {
						if (!TextUtils.isEmpty(query)) {
							if (mainUI != null) {
								mainUI.onSuggestionClick(query);
							}
						}
					}
				});
	}

	public void hideClassifyView() {
		classifyView.setVisibility(GONE);
	}

	public void requestSuggestions(String query) {
		if (handler != null) {
			// Example: "a", "ab", "abc" sent 100 ms apart leave only the "abc" message, which is
			// handled 150 ms after the last call.
			handler.removeMessages(MSG_FETCH);
			handler.sendMessageDelayed(
					handler.obtainMessage(MSG_FETCH, query), DELAYED_TIME);
		}
	}

	public void clear() {
		// Drops both pending fetches and already queued result updates; the loader itself is not
		// told to stop.
		handler.removeCallbacksAndMessages(null);
		this.setVisibility(GONE);
	}

	public void setMainUI(SearchMainUi ui) {
		mainUI = ui;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	class ResultForwarder implements SuggestionResultListener {
		private ResultForwarder() {
		}

		@Override
		public void onResults(String query, List<SuggestionItem> items) {
			// TextUtils.equals treats two nulls as equal. Results for an older query, such as "ab"
			// arriving after "abc" was fetched, are dropped here.
			if (TextUtils.equals(SearchSuggestionView.this.query, query)
					&& null != handler) {
				Message add = Message.obtain(handler, MSG_UPDATE, items);
				add.sendToTarget();
			}
		}
	}
}
