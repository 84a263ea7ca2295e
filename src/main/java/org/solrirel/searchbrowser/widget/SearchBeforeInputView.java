/*
 * Panel shown before the user types a query. It holds the search history, an optional notification
 * prompt, and a footer that clears the history. History is loaded on a background executor, and
 * the loader's callback posts the list to a handler. The handler copies the list into searchWords,
 * passes it to the history list, and shows or hides the clear footer. The prompt is shown while
 * the "show_open_notification_dialog" preference is true. Tapping it turns the preference off,
 * hides the prompt and asks the notification manager to show its prompt. A state listener is
 * registered with SearchStateDispatcher while the prompt shows and is removed on detach.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.BooleanPrefs;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.Flags;
import app.launcher.NotificationManager;
import app.launcher.PreferenceUtils;
import app.launcher.SearchHistoryManager;
import app.launcher.SearchMainUi;
import app.launcher.SearchStateCallbacks;
import app.launcher.SearchStateDispatcher;
import app.launcher.SearchViewFactory;
import app.launcher.TaskExecutor;

public class SearchBeforeInputView extends LinearLayout implements
        AdapterView.OnItemClickListener, SearchStateCallbacks.SearchStateListener {
    private SearchNetworkHistoryListView historyListView;
    private LinearLayout hotWordContent;
    private LinearLayout notificationContent;
    private SearchMainUi mainUi;
    private Context context;
    private NotificationManager notificationCallback;
    private TextView notificationText;

    private View footerView;
    /**
     * The handler, item clicks and the footer all use this list. Item positions index into it, so
     * it must match the rows shown.
     */
    private List<String> searchWords = new ArrayList<>();
    private boolean stateListenerAdded;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view.
     * Message 0 carries the loaded list. A null or empty list hides the clear footer and leaves
     * the previous words in place.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && historyListView != null) {
                List<String> historyList = (List)msg.obj;
                if (historyList != null && historyList.size() > 0) {
                    searchWords.clear();
                    int size = historyList.size();
                    for (int i = 0; i < size; i++) {
                        searchWords.add(historyList.get(i));
                    }
                    historyListView.setSearchWordList(searchWords);
                    setDelIconVisible(View.VISIBLE);
                } else {
                    setDelIconVisible(View.GONE);
                }
            }
        }
    };

    public SearchBeforeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context paramContext) {
        this.context = paramContext;
        LayoutInflater.from(getContext()).inflate(ChannelLayoutIds.tersearch_before_input_view, this);
        this.historyListView = (SearchNetworkHistoryListView) findViewById(ChannelViewIds.search_history_view);
        this.hotWordContent = (LinearLayout) findViewById(ChannelViewIds.search_hot_word_content);
        this.notificationContent = (LinearLayout) findViewById(ChannelViewIds.solrirel_open_notification_content);
        this.notificationText = (TextView) findViewById(ChannelViewIds.solrirel_open_notification);
        // Inflated with the history list as parent but not attached, so it gets layout params
        // suited to the list. It is added as a footer further down.
        this.footerView = LayoutInflater.from(getContext()).inflate(ChannelLayoutIds.tersearch_before_input_view_footer, this.historyListView,false);
        this.notificationCallback = SearchViewFactory.createNotificationManager(this.context);
        // Defaults to true, so the prompt shows until the user taps it.
        if (BooleanPrefs.getBooleanPref(paramContext, "show_open_notification_dialog", true)) {
            SearchStateDispatcher.getInstance().addListener(this);
            this.stateListenerAdded = true;
            this.notificationContent.setVisibility(View.VISIBLE);
        } else {
            this.notificationContent.setVisibility(GONE);
        }
        this.footerView.setOnClickListener(new OnClickListener() {
        public void onClick(View paramAnonymousView) {
            // Stored history is cleared on the executor, while the in-memory words, the list and
            // the footer are reset at once on the UI thread.
            TaskExecutor.getInstance().execute(new Runnable(){
                public void run() {
                    SearchHistoryManager.getInstance(context).clearHistory();
                }
            });

            if (searchWords != null) {
                searchWords.clear();
            }
            if (historyListView != null) {
                historyListView.refreshAdapter();
            }
            setDelIconVisible(View.GONE);

            // mainUi is used here without a null check, so setMainUI must be called before the
            // footer can be tapped.
            mainUi.onClearHistory();
        }
        });
        this.historyListView.addFooterView(this.footerView);
        this.historyListView.setOnItemClickListener(this);

        // The history itself arrives later, through the handler.
        refreshContent();

        notificationText.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Turning the local flag off keeps the prompt hidden on later inflations. The
                // cross-process flag also records the request in the "cross_process_sp" store.
                BooleanPrefs.setBooleanPref(context, "show_open_notification_dialog", false);
                PreferenceUtils.setCrossProcessBoolean(context.getApplicationContext(),
                        "cross_process_sp",
                        "search_open_notification", true);

                notificationContent.setVisibility(View.GONE);
                if (notificationCallback != null) {
                    notificationCallback.showOpenNotification();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Consumes every touch that reaches this view, so those events are not passed on to a
        // parent.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach and reattach, but only while the prompt is still visible.
        if (!stateListenerAdded && notificationContent.getVisibility() == View.VISIBLE) {
            SearchStateDispatcher.getInstance().addListener(this);
            stateListenerAdded = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateListenerAdded) {
            SearchStateDispatcher.getInstance().removeListener(this);
            stateListenerAdded = false;
        }
    }

    public void setMainUI(SearchMainUi paramMainUI) {
        this.mainUi = paramMainUI;
    }

    public final void refreshContent() {
        // In debug mode only the hot word area is shown, and the history is not loaded.
        if (Flags.enableDebug) {
            this.hotWordContent.setVisibility(View.VISIBLE);
            resetHotWords();
        } else {
            this.historyListView.setVisibility(View.VISIBLE);
            // history is loaded in the background and handed to the handler on the UI thread
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    SearchHistoryManager.getInstance(context).addListener(new SearchHistoryManager.HistoryListener() {
                        public void onHistoryLoaded(List<String> searchHistory) {
                            // Message.obtain(handler) targets the view's handler, so sendToTarget
                            // moves the list onto the handler's thread, whatever thread calls
                            // onHistoryLoaded.
                            Message localMessage = Message.obtain(handler);
                            localMessage.obj = searchHistory;
                            localMessage.what = 0;
                            localMessage.sendToTarget();
                        }
                    });
                }
            });
        }
    }

    private void setDelIconVisible(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    /**
     * Positions index searchWords directly. With no main UI set, the tap is ignored.
     */
    public void onItemClick(AdapterView<?> adapterView, View paramView, int position, long id) {
        if (this.searchWords != null) {
            String word = this.searchWords.get(position);
            if (mainUi != null) {
                mainUi.onHistoryClick(word);
            }
        }
    }

    @Override
    public void onStateChanged(boolean isEnabled) {}

    @Override
    public void onContextReady(Context context) {}

    private void resetHotWords() {
    }

}
