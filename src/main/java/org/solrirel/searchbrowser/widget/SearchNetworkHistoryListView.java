/*
 * Shows a list of history search words in a ListView through an inner BaseAdapter that reads the
 * stored word list. setSearchWordList swaps the list and tells the adapter to redraw. When
 * highlightWord is non-empty, each word's case-insensitive matches of it are colored with the
 * search bar text color.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.launcher.ChannelResources;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;

public class SearchNetworkHistoryListView extends ListView {
    private HistoryAdapter adapter;

    private LayoutInflater inflater;

    private List<String> searchWords;

    private Context context;

    private String highlightWord;


    /**
     * Reads the outer class's searchWords on every call, so changing that list and calling
     * refreshAdapter is enough to update the rows.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null == searchWords) {
                return 0;
            }
            return searchWords.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing for a missing list or an index past the end.
            if (null == searchWords || position >= searchWords.size()) {
                return null;
            }
            return searchWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when there is no recycled view; otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (null == convertView) {
                convertView = inflater.inflate(ChannelLayoutIds.tersearch_history_word_list_item,
                        parent, false);
                holder = new ViewHolder();
                holder.arrowImage = (ImageView) convertView.findViewById(ChannelViewIds.suggest_word_arrow_imv);
                holder.text = (TextView) convertView.findViewById(ChannelViewIds.keyword);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != searchWords) {
                String word = searchWords.get(position);
                // An empty word leaves the recycled row's previous text in place.
                if (!TextUtils.isEmpty(word)) {
                    if (TextUtils.isEmpty(highlightWord)) {
                        holder.text.setText(word);
                    } else {
                        SpannableString spannableString = new SpannableString(word);
                        String regularExpression = highlightWord;
                        // highlightWord is compiled as a regular expression. For example, "j" over
                        // "Java jobs" colors positions 0 to 1 and 5 to 6.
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
                        holder.text.setText(spannableString);
                    }
                }
            }
            return convertView;
        }
    }

    public SearchNetworkHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        adapter = new HistoryAdapter();
        this.context = context;
        setAdapter(adapter);
    }

    /**
     * A null list is ignored and the previous words stay. Otherwise the list reference is stored
     * and redrawn.
     */
    public void setSearchWordList(List<String> searchWords) {
        if (searchWords != null) {
            this.searchWords = searchWords;
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views so getView does not look them up again on recycled rows.
     */
    static class ViewHolder {
        ImageView arrowImage;

        TextView text;

        private ViewHolder() {
        }
    }
}
