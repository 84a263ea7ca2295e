package com.lib.notification.nc.view.recycler;

import android.app.Activity;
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
import app.launcher.ActivityListAdapter;
import app.launcher.CleanerLooper;

/**
 * Activity-bound variant. Loading runs on the CleanerLooper thread, and each change ends with a
 * full adapter refresh on the main thread, where a loaded or reset list is also put in place and
 * an item added or removed.
 */
public class CommonRecyclerViewForActivity extends RecyclerView {
    private Activity activity;
    protected final List<RecyclerListItem> items = new ArrayList<>();
    private Callback callback;
    protected RecyclerView.Adapter adapter;
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH_ADAPTER: {
                    // A loaded or reset list replaces the items here, on the thread the adapter
                    // reads them on.
                    if (msg.obj != null) {
                        items.clear();
                        items.addAll((List<RecyclerListItem>) msg.obj);
                    }
                    if (adapter == null) {
                        // The adapter captures the activity once, so setActivity has to be called
                        // before the first refresh.
                        adapter = new ActivityAdapter(activity, items);
                        setAdapter(adapter);
                    } else {
                        // Every change rebinds the whole list, and no per-item changes are
                        // signalled.
                        adapter.notifyDataSetChanged();
                    }
                    if (callback != null) {
                        callback.onCountChanged(items.size());
                    }
                    break;
                }
                case CMD_EXT_ADD: {
                    RecyclerListItem item = (RecyclerListItem)msg.obj;
                    if (!items.contains(item)) {
                        // An arg1 of -1 appends. Other values are insert positions within 0..size,
                        // and items already present are skipped.
                        if (msg.arg1 != -1) {
                            items.add(msg.arg1, item);
                        } else {
                            items.add(item);
                        }
                    }
                    // Refreshed in the same pass, before the rows are laid out again.
                    handleMessage(obtainMessage(WHAT_REFRESH_ADAPTER));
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
                    // Refreshed in the same pass, before the rows are laid out again.
                    handleMessage(obtainMessage(WHAT_REFRESH_ADAPTER));
                    break;
                }
            }
        }
    };
    /**
     * Built as a field initializer, so CleanerLooper's looper is used whenever the view is
     * constructed, including in the layout editor.
     */
    private Handler workerHandler = new Handler(CleanerLooper.getLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOAD: {
                    // Without a callback, a load request is ignored and items stay as they are.
                    if (callback != null) {
                        List<RecyclerListItem> list = new ArrayList<>();
                        callback.onLoad(list);
                        uiHandler.obtainMessage(WHAT_REFRESH_ADAPTER, list).sendToTarget();
                    }
                    break;
                }
                case CMD_EXT_ADD:
                case CMD_EXT_REMOVE_ITEM: {
                    // An item is added or removed on the main thread, with the refresh, as a loaded
                    // list is put in place.
                    uiHandler.obtainMessage(msg.what, msg.arg1, 0, msg.obj).sendToTarget();
                    break;
                }
                case CMD_EXT_EVENT_RESET: {
                    uiHandler.obtainMessage(WHAT_REFRESH_ADAPTER, new ArrayList<RecyclerListItem>()).sendToTarget();
                    break;
                }
            }
        }
    };

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new StableLinearLayoutManager(context);
    }

    public CommonRecyclerViewForActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonRecyclerViewForActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        setLayoutManager(createLayoutManager(context));
    }

    public void setActivity(@SuppressWarnings("hiding") Activity activity) {
        this.activity = activity;
    }

    public void requestLoad() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(CMD_LOAD);
        }
    }

    public int getCurrentListSize() {
        return items.size();
    }

    public void removeItem(RecyclerListItem item) {
        if (workerHandler != null) {
            workerHandler.obtainMessage(CMD_EXT_REMOVE_ITEM, item).sendToTarget();
        }
    }

    public void reset() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(CMD_EXT_EVENT_RESET);
        }
    }

    /**
     * Only empties the list. The view is not updated until refreshAdapter runs.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Runs on the caller's thread and does not refresh. Negative or too-large positions are
     * ignored.
     */
    public void removeItemAt(int position) {
        if (position >= 0) {
            if (items.size() > position) {
                RecyclerListItem item = items.remove(position);
                if (callback != null) {
                    callback.onItemRemoved(item);
                }
            }
        }
    }

    public void refreshAdapter() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(WHAT_REFRESH_ADAPTER);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reports on the caller's thread, unlike the count sent after each refresh.
     */
    public void reportCount() {
        if (callback != null) {
            callback.onCountChanged(items.size());
        }
    }

    public interface Callback {
        void onLoad(List<RecyclerListItem> items);

        RecyclerView.ViewHolder createViewHolder(Activity activity, ViewGroup parent, int index);

        void onItemRemoved(RecyclerListItem items);

        void onCountChanged(int count);
    }

    class ActivityAdapter extends ActivityListAdapter {

        public ActivityAdapter(Activity activity, List<RecyclerListItem> list) {
            super(activity, list);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(Activity context, ViewGroup parent, int viewType) {
            if (callback != null) {
                return callback.createViewHolder(context, parent, viewType);
            }
            return null;
        }
    }

    // Messages handled on the main thread
    static private final int WHAT_REFRESH_ADAPTER = 1;

    // Messages handled by the worker handler; it hands CMD_EXT_ADD and CMD_EXT_REMOVE_ITEM on to
    // the main thread
    static private final int CMD_LOAD = 1;
    /**
     * CMD_LOAD shares value 1 with WHAT_REFRESH_ADAPTER without conflict, since each handler only
     * sees its own codes.
     */
    static private final int CMD_EXT_ADD = 2;
    static private final int CMD_EXT_REMOVE_ITEM = 3;
    static private final int CMD_EXT_EVENT_RESET = 4;

}
