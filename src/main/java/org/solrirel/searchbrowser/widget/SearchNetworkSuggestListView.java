/*
 * Shows search suggestions in a GridView through an inner BaseAdapter that reads the stored
 * SuggestionItem list. setSuggestWords replaces the list and the highlight text together, while
 * setSearchWordList replaces only the list and keeps the previous highlight. Each refresh redraws
 * the grid, coloring case-insensitive literal matches of the highlight in every suggestion's text.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.launcher.ChannelResources;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.SuggestionItem;

public class SearchNetworkSuggestListView extends GridView {

    private SuggestAdapter adapter;

    private LayoutInflater inflater;
    
    private List<SuggestionItem> suggestions;

    private Context context;
    
    private String highlightWord;
    
    /**
     * Reads the outer suggestions field on every call, so replacing it and calling refreshAdapter
     * updates the grid.
     */
    class SuggestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null == suggestions) {
                return 0;
            }
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing for a missing list or an index past the end.
            if (null == suggestions || position >= suggestions.size()) {
                return null;
            }
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a cell only when there is no recycled view; otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (null == convertView) {
                convertView = inflater.inflate(ChannelLayoutIds.tersearch_word_list_item,
                        parent, false);
                holder = new ViewHolder();
                holder.arrowImage = (ImageView) convertView.findViewById(ChannelViewIds.suggest_word_arrow_imv);
                holder.text = (TextView) convertView.findViewById(ChannelViewIds.keyword);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != suggestions) {
                SuggestionItem suggestionItem = suggestions.get(position);
                // Null items and items with an empty text skip the text update.
                if ( suggestionItem != null && !TextUtils.isEmpty(suggestionItem.text) ) {
                    if (TextUtils.isEmpty(highlightWord)) {
                        holder.text.setText(suggestionItem.text);
                    } else {
                        SpannableString spannableString = new SpannableString(suggestionItem.text);
                        // 输入的文字按字面匹配
                        String regularExpression = Pattern.quote(highlightWord);
                        try {
                            // For example, highlight "c++" over "C++ tutorial" colors positions 0
                            // to 3, and special characters cannot break the pattern.
                            Pattern pattern = Pattern.compile(regularExpression,
                                    Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(spannableString);
                            while (matcher.find()) {
                                int start = matcher.start();
                                int end = matcher.end();
                                spannableString.setSpan(
                                    new ForegroundColorSpan(context.getResources().getColor(
                                        ChannelResources.ChannelColors.tersearch_bar_tv_color)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } catch (Exception e) {
                        }
                        // Any exception while matching is swallowed, so the text is still set with
                        // whatever spans were added before it.
                        holder.text.setText(spannableString);
                    }
                }
            }
            return convertView;
        }
    }

    public SearchNetworkSuggestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        adapter = new SuggestAdapter();
        this.context = context;
        setAdapter(adapter);
    }

    /**
     * Keeps the current highlightWord, so the new items are colored with the old highlight. A null
     * list is ignored.
     */
    public void setSearchWordList(List<SuggestionItem> suggestions) {
        if (suggestions != null) {
            this.suggestions = suggestions;
            refreshAdapter();
        }
    }
    
    /**
     * A null list is ignored along with its highlight, so the previous items and highlight both
     * stay.
     */
    public void setSuggestWords(List<SuggestionItem> suggestions, String highlight) {
        if (suggestions != null) {
            this.suggestions = suggestions;
            highlightWord = highlight;
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the cell's child views so getView does not look them up again on recycled cells.
     */
    static class ViewHolder {
        TextView text;

        ImageView arrowImage;

        private ViewHolder() {
        }
    }
}
