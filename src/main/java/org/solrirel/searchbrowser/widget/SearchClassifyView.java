/*
 * List view built on the suggestion list view. It shows up to a set number of classified
 * suggestion items and reports taps with their text. setItems stores the limit and copies the
 * leading items into classifyItems before handing them to setSuggestWords. Taps look up the same
 * list by position and call the listener with type 1006.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.SuggestionItem;

public class SearchClassifyView extends SearchNetworkSuggestListView implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "SearchClassifyView";
    private ClassifyClickListener classifyCallback;
    private List<SuggestionItem> classifyItems = new ArrayList<SuggestionItem>();
    private int currentIndex = 0;
    private int maxItems = 3;

    public SearchClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    /**
     * defStyle is not passed on, so this constructor behaves like the two-argument one.
     */
    public SearchClassifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Any exception, such as a position outside classifyItems, is swallowed and the tap is
        // ignored.
        try {
            if (classifyCallback != null) {
                classifyCallback.onClassifyClick(this.classifyItems.get(position).text, 1006);
            }
        }catch (Exception e){}
    }

    public void setISearchClassify(ClassifyClickListener callback) {
        this.classifyCallback = callback;
    }

    public interface ClassifyClickListener {
        void onClassifyClick(String txt, int type);
    }

    public final void setItems(List<SuggestionItem> items, int maxNum, String queryText) {
        maxItems = maxNum;
        updateItems(items, queryText);
    }

    /**
     * Null or empty input, or a limit of 0, returns early and leaves the previous items shown. A
     * negative limit means no cap. With 5 items, a limit of 3 copies 3 and a limit of -1 copies
     * all 5.
     */
    private void updateItems(List<SuggestionItem> items, String query) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (maxItems == 0) {
            return;
        }

        if (classifyItems == null) {
            return;
        }
        if (items == null) {
            return;
        }
        if (items.size() <= 0) {
            return;
        }
        this.classifyItems.clear();
        int size = maxItems > 0 ? Math.min(items.size(), maxItems) : items.size();
        for (int i = 0; i < size; i++) {
            classifyItems.add(items.get(i));
        }
        setSuggestWords(this.classifyItems, query);
    }
}
