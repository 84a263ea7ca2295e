/*
 * Process-wide front for SearchHistory, holding one store built from the application context. Each
 * public method forwards to the store. Adding stamps the keyword with the current time in
 * milliseconds, and addListener asks the store to load recent entries for that listener.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class SearchHistoryManager {

	private SearchHistory store;

	private SearchHistoryManager(Context context) {
		store = new SearchHistory(context);
	}

	public interface HistoryListener {
		void onHistoryLoaded(List<String> list);
	}

	private static SearchHistoryManager instance = null;

	public synchronized static final SearchHistoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The listener is passed to store.loadRecent; this class keeps no reference to it.
	 */
	public final void addListener(HistoryListener listener) {
		if(store != null) {
			store.loadRecent(listener);
		}
	}
	// 增加关键字历史记录
	public final void addKeyword(String word) {
		if(store != null) {
			store.addEntry(word, System.currentTimeMillis());
		}
	}

	// 删除单个
	public final void removeKeyword(String word) {
		if(store != null) {
			store.removeEntry(word);
		}
	}

	// 清空历史
	public final void clearHistory() {
		if(store != null) {
			store.clearAll();
		}
	}
}
