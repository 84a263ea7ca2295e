/*
 * Shows the user's past search keywords as a card with a two-column grid. initView builds the grid
 * and a HistoryHandler, then loadHistory registers dataListener with SearchHistoryManager on a
 * bolts background task. Each loaded list is posted as a message with what 0 to the handler, which
 * passes it to setData on the handler's thread; setData fills the adapter and hides the card when
 * the list is empty. Clicks, single deletes and clear-all send work back to SearchHistoryManager
 * in the background. The handler must exist before loadHistory runs, because dataListener posts to
 * it.
 */
package com.dalrolin.search.main.history;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import app.launcher.GridDividerItemDecoration;
import app.launcher.HistoryAdapter;
import app.launcher.HistoryItem;
import app.launcher.HistoryListener;
import app.launcher.SearchCard;
import app.launcher.ResourceIds;
import app.launcher.SearchEventLogger;
import app.launcher.SearchHistoryManager;
import app.launcher.SearchLauncher;
import app.launcher.SessionInfo;
import bolts.Task;

public class SearchHistoryCardView extends RelativeLayout implements SearchCard, HistoryListener,
        HistoryAdapter.DeleteListener {
    private RecyclerView recyclerView;
    HistoryAdapter adapter;
    private TextView clearView;

    /**
     * Receives loaded keyword lists; it is re-added in loadHistory and onDelete to get a fresh
     * list.
     */
    SearchHistoryManager.HistoryListener dataListener;
    private Context context;
    private boolean initialized = false;
    private SearchCard.MatchingDegreeListener matchingDegreeListener;
    private String fromSource;
    /**
     * Holds the view only through a weak reference, so a queued message cannot keep a detached
     * card alive.
     */
    private HistoryHandler handler = null;

    public SearchHistoryCardView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public SearchHistoryCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.search_layout_history_main, this);
        // The icon font is applied only to clearView, whose text is drawn as a glyph from this
        // asset.
        final Typeface iconFont = Typeface.createFromAsset(context.getAssets(),"fonts/search_iconfont_1.ttf");
        initRecyclerView();

        clearView  = findViewById(ResourceIds.Id.search_nav_history_item_clear_layout);
        clearView.setTypeface(iconFont);

        // Handler() binds to the looper of the thread building the view, so loaded lists reach
        // setData on that thread. It is assigned before loadHistory runs, since dataListener
        // dereferences it.
        handler = new HistoryHandler(this);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                SearchEventLogger.logNameSourceAlt("ter_clear", " ter_navigation_history");
            }
        });
        dataListener = new SearchHistoryManager.HistoryListener() {
            @Override
            public void onHistoryLoaded(List<String> _historyItems) {
                // HistoryHandler reacts only to what == 0 and casts obj back to List<String>.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = _historyItems;
                handler.sendMessage(msg);
            }

        };
        loadHistory();
    }

    public void initRecyclerView() {
        recyclerView = findViewById(ResourceIds.Id.search_nav_history_view);
        adapter = new HistoryAdapter(getContext(), 4);
        adapter.setDeleteListener(this);

        // Two columns, so items fill the grid row by row in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(context, 1));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void loadHistory() {
        // Registration runs on a background thread; any callback it triggers arrives off the
        // view's thread, which is why dataListener hops through the handler.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SearchHistoryManager.getInstance(getContext()).addListener(dataListener);
                return null;
            }
        });
    }

    static class HistoryHandler extends Handler {
        private WeakReference<SearchHistoryCardView> viewRef;
        public HistoryHandler(SearchHistoryCardView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null reference means the card was collected, so the loaded list is
                    // dropped.
                    if(viewRef.get() == null){
                        return;
                    }
                    List<String> historyItems = (List<String>)msg.obj;
                    viewRef.get().setData(historyItems);
                    break;
            }
        }
    }

    /**
     * Reports a matching degree of 10000 on every call, even for an empty list. A null or empty
     * list hides the card; a list of 3 keywords makes it VISIBLE.
     */
    public void setData(List<String> _historyItems) {
        if (matchingDegreeListener != null) {
            matchingDegreeListener.onMatchingDegreeChanged(10000);
        }
        if (adapter != null) {
            adapter.setHistory(_historyItems);
        }

        if (_historyItems == null || _historyItems.size() < 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    public void refreshHistory() {
        loadHistory();
    }

    /**
     * The store is cleared asynchronously, but the adapter and card are hidden at once without
     * waiting for that to finish.
     */
    public void clearHistory() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SearchHistoryManager.getInstance(getContext()).clearHistory();
                return null;
            }
        });

        if(adapter != null){
            adapter.clearVisible();
        }
        setVisibility(View.GONE);
    }

    /**
     * Any touch landing outside the grid leaves the adapter's edit mode.
     */
    public void handleTouch(MotionEvent event) {
        if (!isTouchInside(recyclerView, event)) {
            refreshAdapter();
        }
    }

    /**
     * Compares screen coordinates from getLocationOnScreen with the event's raw coordinates, and
     * both edges count as inside. A view at x=100 with width 200 accepts rawX 300 and rejects 301.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int[] view_pos = new int[2];
        view.getLocationOnScreen(view_pos);
        int x = view_pos[0];
        int y = view_pos[1];
        if (event.getRawX() < x) return false;
        if (event.getRawX() > (x + view.getWidth())) return false;
        if (event.getRawY() < y) return false;
        if (event.getRawY() > (y + view.getHeight())) return false;
        return true;
    }

    @Override
    public void onItemClick(HistoryItem item) {
        // Type 0 is a keyword entry and opens a search when its text is non-empty. Any other type
        // only calls expandTo(6) on the adapter.
        if (item.getType() == 0) {
            if (!TextUtils.isEmpty(item.getText())) {
                SearchLauncher.startSearch(context, item.getText(), fromSource, "keyword_history");
                SearchEventLogger.logTriggerEngineNavigation("ter_history", SessionInfo.get(getContext()), fromSource);
            }
        } else {
            adapter.expandTo(6);
            SearchEventLogger.logNameSourceAlt("ter_open", " ter_navigation_history");
        }
    }

    @Override
    public void onEditStart() {
        SearchEventLogger.logNameSourceAlt("ter_long_press", " ter_navigation_history");
    }

    @Override
    public void onDelete(final HistoryItem item) {
        // Only type 0 entries are deleted. After removing the keyword, dataListener is re-added,
        // the same call loadHistory uses, so the grid is refilled through the handler.
        if (item.getType() == 0) {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    SearchHistoryManager.getInstance(getContext()).removeKeyword(item.getText());
                    SearchHistoryManager.getInstance(getContext()).addListener(dataListener);
                    return null;
                }
            });
            SearchEventLogger.logNameSourceAlt("ter_clear", " ter_navigation_history_one");
        }
    }

    public void onHide() {

    }

    public void setFromSource(String source) {
        this.fromSource = source;
    }

    /**
     * Same as refreshHistory: both re-register dataListener.
     */
    public void reloadHistory() {
        refreshHistory();
    }

    @Override
    public void setOnMatchingDegreeChangedListener(SearchCard.MatchingDegreeListener listener) {
        this.matchingDegreeListener = listener;
    }

    /**
     * Calls cancelEditMode, whereas refreshAdapter calls exitEditMode.
     */
    public void stopAdapter() {
        if (adapter != null) {
            adapter.cancelEditMode();
        }
    }
}
