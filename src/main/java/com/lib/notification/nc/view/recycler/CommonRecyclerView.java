/*
 * Shows RecyclerListItem rows supplied by a Callback, loading them off the main thread and
 * changing items and the adapter only on it. requestLoad sends a message to workerHandler on
 * CleanerLooper's thread, which has the Callback fill a fresh list and posts it as WHAT_LOADED to
 * uiHandler on the main looper. That pass copies the list into items, tells the Callback, builds
 * the adapter or hands it the items, then queues WHAT_LOADED_ITEM so onRefresh runs afterwards.
 * Add, remove and reset messages edit items on the main thread and end with the same WHAT_LOADED
 * pass.
 */
package com.lib.notification.nc.view.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.RecyclerListItem;
import app.launcher.ContextListAdapter;
import app.launcher.CleanerLooper;

/**
 * A RecyclerView whose rows come from a Callback. Loading runs on the CleanerLooper thread, and
 * every adapter change is applied on the main thread through uiHandler.
 */
public class CommonRecyclerView<ITEM extends RecyclerListItem> extends RecyclerView {

    /**
     * Null until the first WHAT_LOADED or refresh message builds it from items; getItem returns
     * null until then.
     */
    protected ContextListAdapter adapter;
    protected List<RecyclerListItem> items = new ArrayList<>();
    private Context context;
    private Callback callback;
    private Handler workerHandler;
    /**
     * Created with the view and bound to the main looper, so the items edits and adapter calls
     * made from its messages run on the thread that lays out the rows.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOADED: {
                    List<RecyclerListItem> list = (List<RecyclerListItem>)msg.obj;
                    // postItems(items) passes the field itself, and clearing it before copying
                    // from itself would leave it empty, so the copy is skipped then; a null obj,
                    // as from notifyDataChanged, also keeps the current items.
                    if (list != null && list != items) {
                        items.clear();
                        items.addAll(list);
                    }
                    if (callback != null) {
                        callback.onItemsChanged(items);
                        // Queues WHAT_LOADED_ITEM behind this message, so onRefresh runs after the
                        // adapter below has been set or updated.
                        postLoaded();
                    }
                    if (adapter == null) {
                        adapter = new ContextListAdapter(context, items) {
                            @Override
                            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                if (callback != null) {
                                    // A Callback that returns true has bound the row itself, and
                                    // the adapter's default binding is skipped.
                                    if (callback.onBindItem(holder, getItem(position), position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }
                        };
                        setAdapter(adapter);
                    } else {
                        adapter.replaceItems(items);
                    }
                    break;
                }
                case WHAT_LOADED_ITEM: {
                    if (callback != null) {
                        callback.onRefresh();
                    }
                    break;
                }
                case CMD_REFRESH_ADAPTER_INSERT: {
                    if (adapter == null) {
                        adapter = new ContextListAdapter(context, items) {
                            @Override
                            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                if (callback != null) {
                                    if (callback.onBindItem(holder, getItem(position), position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }
                        };
                        setAdapter(adapter);
                    } else {
                        // Only the first row is reported as inserted, and only when the list is
                        // not empty.
                        if (items.size() > 0) {
                            adapter.notifyItemInserted(0);
                        }
                    }
                    break;
                }
                case CMD_REFRESH_ADAPTER_REMOVE: {
                    if (adapter == null) {
                        adapter = new ContextListAdapter(context, items) {
                            @Override
                            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                if (callback != null) {
                                    if (callback.onBindItem(holder, getItem(position), position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }
                        };
                        setAdapter(adapter);
                    } else {
                        adapter.notifyItemRemoved(msg.arg1);
                        // Rows from the removed position onward are rebound so that any binding
                        // that uses the position sees the shifted indexes.
                        adapter.notifyItemRangeChanged(msg.arg1, adapter.getItemCount());
                    }
                    break;
                }
                case CMD_EXT_ADD: {
                    RecyclerListItem item = (RecyclerListItem)msg.obj;
                    if (!items.contains(item)) {
                        // An arg1 of -1 means append; any other value is the insert index. An item
                        // already present (by equals) is not added again.
                        if (msg.arg1 != -1) {
                            items.add(msg.arg1, item);
                        } else {
                            items.add(item);
                        }
                    }
                    // Either way WHAT_LOADED is queued with items itself, so that pass skips the
                    // copy and only notifies the Callback and refreshes the adapter.
                    postItems(items);
                    break;
                }
                case CMD_EXT_REMOVE_ITEM: {
                    RecyclerListItem item = (RecyclerListItem)msg.obj;
                    if (items.contains(item)) {
                        items.remove(item);
                        if (callback != null) {
                            callback.onItemRemoved(item);
                        }
                    }
                    postItems(items);
                    break;
                }
                case CMD_EXT_EVENT_RESET: {
                    items.clear();
                    postItems(items);
                    break;
                }
            }
        }
    };

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new StableLinearLayoutManager(context);
    }

    private void initWorkerHandler() {
        // In the layout editor no worker handler is made, so workerHandler stays null and
        // requestLoad sends nothing.
        if (isInEditMode()) {
            return;
        }
        workerHandler = new Handler(CleanerLooper.getLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_LOAD: {
                        List<RecyclerListItem> list = (List<RecyclerListItem>)msg.obj;
                        if (callback != null) {
                            // Here onItemsChanged runs on the worker thread, before the list has
                            // been copied into items.
                            callback.onItemsChanged(list);
                        }
                        postItemList(list);
                        postLoaded();
                        break;
                    }
                    case CMD_EXT_EVENT_LOAD: {
                        if (callback != null) {
                            // The Callback fills a new list on the worker thread; nothing is
                            // posted if no Callback is set.
                            List<RecyclerListItem> lst = new ArrayList<>();
                            callback.onLoad(lst);
                            postItems(lst);
                        }
                        break;
                    }
                }
            }
        };
    }

    public CommonRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Only the application context is kept and passed to the adapter and layout manager.
        this.context = context.getApplicationContext();
        initWorkerHandler();
        setLayoutManager(createLayoutManager(this.context));
    }

    private void postLoaded() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(WHAT_LOADED_ITEM);
        }
    }

    public void postItemList(List<RecyclerListItem> itemList) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = itemList;
            msg.what = WHAT_LOADED;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Queues WHAT_LOADED with no list, so the current items are kept and the adapter is refreshed
     * with them, e.g. after setItemList.
     */
    public void notifyDataChanged() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(WHAT_LOADED);
        }
    }

    private void postItems(List<RecyclerListItem> list) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = list;
            msg.what = WHAT_LOADED;
            uiHandler.sendMessage(msg);
        }
    }

    public void requestLoad() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(CMD_EXT_EVENT_LOAD);
        }
    }

    public List<RecyclerListItem> getItemList() {
        return items;
    }

    public int getCurrentListSize() {
        return items.size();
    }

    /**
     * Replaces the contents under the items lock but sends no message, so the adapter shows the
     * change only after the next WHAT_LOADED pass.
     */
    public void setItemList(List<ITEM> itemList) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(itemList);
        }
    }

    public RecyclerListItem getItem(int index) {
        // Reads through the adapter rather than items, so it returns null before the adapter
        // exists.
        return adapter != null ? adapter.getItem(index) : null;
    }

    public int getItemType(int position) {
        // Out-of-range positions and null entries give type 0; with 3 items, position 5 or -1
        // returns 0.
        return items != null && position >= 0 && position < items.size() && items.get(position) != null ? items.get(position).getItemType() : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Messages handled on the main thread
    static private final int WHAT_LOADED = 1;
    /**
     * The worker constants reuse the values 1 and 2; each what is read only by the handler it was
     * sent to.
     */
    static private final int WHAT_LOADED_ITEM = 2;
    static private final int CMD_REFRESH_ADAPTER_INSERT = 3;
    static private final int CMD_REFRESH_ADAPTER_REMOVE = 4;
    static private final int CMD_EXT_ADD = 5;
    static private final int CMD_EXT_REMOVE_ITEM = 6;
    static private final int CMD_EXT_EVENT_RESET = 7;

    // Messages handled by the worker handler
    static private final int CMD_LOAD = 1;
    static private final int CMD_EXT_EVENT_LOAD = 2;

    /**
     * onLoad must fill the given list on the worker thread; onBindItem returns true to take over
     * binding a row.
     */
    public abstract static class Callback {
        public abstract void onLoad(List<RecyclerListItem> itemList);

        public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        public void onRefresh() {}

        public void onItemRemoved(RecyclerListItem removed) {}

        public void onItemsChanged(List<RecyclerListItem> items) {}

        public boolean onBindItem(RecyclerView.ViewHolder holder, RecyclerListItem item, int position) {
            return false;
        }
    }
}
