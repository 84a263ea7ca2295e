/*
 * Shows search suggestions for a typed keyword in a grid and decides when the grid is visible. A
 * request is debounced on the view's handler and fetched through a lazily created
 * SuggestionLoader, using the engine name from getDefaultSeKey. The result comes back through
 * SuggestCallBack as a message, so display happens on the handler's thread. The searching flag,
 * set by requestSuggestions and cleared by clearSuggestions, governs that path: late results still
 * reach the adapter and provider, but change visibility only while a search is active. setAdapter
 * must be called before setOnSuggestClickListener.
 */
package com.dalrolin.suggestsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.launcher.DrawableDividerItemDecoration;
import app.launcher.SearchManager;
import app.launcher.SearchResources;
import app.launcher.SuggestAdapterBase;
import app.launcher.SuggestionItem;
import app.launcher.SuggestionLoader;
import app.launcher.SuggestionResultListener;
import app.launcher.SuggestProvider;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * 封装 RecyclerView，当 keyword 发生变化时，调用方调用 requestSuggestions，之后把结果回调给callback，通过 showSuggestions() 显示出来，另外点击和搜索 callback 在
 * setOnSuggestClickListener 中，
 */
public class SearchSuggestRecyclerView extends RecyclerView {
    private SuggestProvider suggestSearchListener;
    private SuggestCallBack callBack;
    private SuggestAdapterBase adapter;
    /**
     * Assigned only in initView, so it is non-null once construction finishes.
     */
    private SuggestHandler handler;
    private int columnCount;
    private Context context;
    /**
     * True from requestSuggestions until clearSuggestions; it gates only the visibility change in
     * NOTIFY_ACTION.
     */
    private boolean searching = false;
    /**
     * Entry key passed to SearchManager.getSeInfos when the provider gives no label; empty by
     * default.
     */
    private String engineEntry = "";

    public SearchSuggestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, SearchResources.Styleable.SuggestView);
        // Number of grid columns, taken from the column_count attribute, or 2 when that attribute
        // is not set.
        this.columnCount = ta.getInt(SearchResources.Styleable.SuggestView_column_count, 2);
        ta.recycle();
        initView();
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), columnCount);
        setLayoutManager(layoutManager);
        addItemDecoration(new DrawableDividerItemDecoration(context, 2, new ColorDrawable(getResources().getColor(SearchResources.Color.color_1a000))));
        handler = new SuggestHandler(this);
        callBack = new SuggestCallBack();
    }

    public void setAdapter(SuggestAdapterBase adapter) {
        this.adapter = adapter;
        super.setAdapter(this.adapter);
    }

    public void setEngineEntry(String engineEntry) {
        this.engineEntry = engineEntry;
    }

    /**
     * Resolves the engine name in order: the provider's label first, else the name of the first
     * engine for engineEntry; a name of "Default" then becomes "Bing". Example: with no provider
     * and a first engine named "Default", the result is "Bing". With no provider and a null or
     * empty list, the result is "".
     */
    public String getDefaultSeKey() {
        String seKey = "";
        if (this.suggestSearchListener != null) {
            seKey = this.suggestSearchListener.getLabel(context);
        }
        if (TextUtils.isEmpty(seKey)) {
            List<SEInfo> engineList = SearchManager.getInstance(getContext()).getSeInfos(engineEntry);
            if (engineList != null && engineList.size() >= 1) {
                SEInfo seInfo = engineList.get(0);
                if (seInfo != null) {
                    seKey = seInfo.name;
                }
            }
        }
        if ("Default".equals(seKey)) {
            seKey = "Bing";
        }
        return seKey;
    }

    public void setSuggestVisiable(boolean visiable) {
        if (visiable) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void clearSuggestions() {
        searching = false;
        // setData(null, "") empties the adapter, but the view's visibility is left unchanged.
        if (this.adapter != null)
            this.adapter.setData(null,"");

    }

    public void showSuggestions(List<SuggestionItem> suggestionResultList, String userInput) {
        if (this.adapter != null) {
            this.adapter.setData(suggestionResultList, userInput);
        }
        // The provider hears about every delivered result, including a null or empty list.
        if (this.suggestSearchListener != null) {
            this.suggestSearchListener.onResult(userInput, suggestionResultList);
        }
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * 接收输入框的输入，延迟 150ms 后由 handler 通过 SuggestionLoader 拉取联想词
     * -》SuggestionLoader 回调到 SuggestCallBack.onResults
     * -》onResults 发消息到 handler
     * -》handler 调用 showSuggestions 显示结果
     * @param keyWord 用户在输入框中的输入
     */
    //请求词表数据
    public void requestSuggestions(String keyWord) {
        // Set before the delay, so results for this request are allowed to change visibility.
        searching = true;
        Message suggestionMsg = Message.obtain();
        suggestionMsg.what = SuggestHandler.REQUEST_ACTION;
        suggestionMsg.obj = keyWord;
        if(handler != null) {
            // Dropping the pending request means only the last keyword within 150 ms is fetched.
            // For example, typing "a" and then "ab" 100 ms later fetches only "ab", 150 ms after
            // the second call.
            handler.removeMessages(SuggestHandler.REQUEST_ACTION);
            handler.sendMessageDelayed(suggestionMsg, 150);
        }
    }

    public void setOnSuggestClickListener(OnSuggestClickListener onSuggestClickListener) {
        // Has no effect if no adapter is set yet, because the listener is stored on the adapter.
        if (adapter != null) {
            adapter.setListener(onSuggestClickListener);
        }
    }

    public void setSuggestSearchListener(SuggestProvider suggestSearchListener) {
        this.suggestSearchListener = suggestSearchListener;
    }

    public SuggestCallBack getCallBack() {
        return this.callBack;
    }

    /**
     * Static, and holds the view only through a WeakReference, so queued messages do not keep the
     * view reachable; a message handled after the view is gone is dropped. It uses the looper of
     * the thread that constructed the view.
     */
    static class SuggestHandler extends Handler {

        public static final int REQUEST_ACTION = 0;
        public static final int NOTIFY_ACTION = 1;

        private WeakReference<SearchSuggestRecyclerView> viewRef;
        private SuggestionLoader suggestLoader;
        private SuggestionResultListener callBack;

        public SuggestHandler(SearchSuggestRecyclerView view) {
            this.viewRef = new WeakReference<SearchSuggestRecyclerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchSuggestRecyclerView view = viewRef.get();
            switch (msg.what) {
                case REQUEST_ACTION:
                    if (view != null) {
                        // The callback and loader are created on the first request and reused for
                        // every later one.
                        if (callBack == null)
                            callBack = view.getCallBack();

                        if (callBack != null && (msg.obj instanceof String)) {
                            String strInput = (String) msg.obj;

                            if (suggestLoader == null)
                                suggestLoader = new SuggestionLoader(view.getContext());

                            String strSelKey = view.getDefaultSeKey();
                            suggestLoader.fetch(view.getContext(), strInput, strSelKey, callBack);
                        }
                    }
                    break;

                case NOTIFY_ACTION:
                    if (view != null) {
                        List<SuggestionItem> suggestionResultList = null;
                        // Any obj that is not a List is treated as no results, which hides the
                        // grid below.
                        if (null!=msg.obj && msg.obj instanceof List) {
                            suggestionResultList = (List<SuggestionItem>) msg.obj;
                        }

                        String userInput = null;
                        Bundle data = msg.getData();
                        if (data != null) {
                            userInput = data.getString("key_input_key_word");
                        }
                        view.showSuggestions(suggestionResultList, userInput);

                        // After clearSuggestions, results still update the adapter and provider
                        // above, but they leave the visibility unchanged.
                        if (!view.isSearching())
                            return;

                        // A null or empty result hides the view; any other result shows it.
                        if (suggestionResultList != null && suggestionResultList.size() > 0) {
                            view.setSuggestVisiable(true);
                        } else {
                            view.setSuggestVisiable(false);
                        }
                    }

                    break;
            }
        }

    }

    /**
     * fetch 的回调，负责向 handler 发送显示事件
     */
    class SuggestCallBack implements SuggestionResultListener {

        private SuggestCallBack() {
        }

        @Override
        public void onResults(String keyWord, List<SuggestionItem> results) {

            // Passing the results as a message moves display onto the handler's thread, whatever
            // thread the loader calls back on. The bundle key must match the one NOTIFY_ACTION
            // reads.
            Message suggestionMsg = Message.obtain();
            suggestionMsg.what = SuggestHandler.NOTIFY_ACTION;
            suggestionMsg.obj = results;
            Bundle data = new Bundle();
            data.putString("key_input_key_word", keyWord);
            suggestionMsg.setData(data);
            // Discards an older result that has not been delivered yet, so when several arrive
            // close together only the newest is displayed.
            handler.removeMessages(SuggestHandler.NOTIFY_ACTION);
            handler.sendMessage(suggestionMsg);

        }
    }

    public interface OnSuggestClickListener {
        void onSuggestClick(String txt);

        void onSuggestSearch(String txt);
    }
}
