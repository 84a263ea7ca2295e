/*
 * RecyclerView base for a picks list whose picks hooks all have empty bodies here, so the view
 * behaves as a plain RecyclerView unless a subclass overrides them.
 */
package org.solrirel.searchbrowserbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.SearchPicksListener;

public class SearchBasePicksView extends RecyclerView {

	public SearchBasePicksView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this class, so callers may invoke any of these hooks in any order without
	 * effect here.
	 */
	public void initPicks(Context context) {

	}

	public void setISearchPicksListener(SearchPicksListener listener) {

	}

	public void hidePicks() {

	}

	public void clearPicks() {

	}

	public void updatePicks(String query) {

	}

	public void onPickSubmitted(String query, String url) {

	}

	public void onPickSelected(String query, String url) {

	}

	public void release(Context context) {

	}
}
