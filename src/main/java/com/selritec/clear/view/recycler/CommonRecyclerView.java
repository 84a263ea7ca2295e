/*
 * Manages a RecyclerView's item list and adapter through two handlers. A work handler on
 * CleanerLooper's looper asks the callback to fill a new list. A main-thread handler applies a
 * list, insertion, removal or clear, and creates the ItemAdapter when one of messages 1, 3 or 4
 * first arrives. In the usual path, loadItems sends work message 2, which calls callback.loadItems
 * and posts the result as UI message 1. That message copies the list into itemList, calls
 * onItemsChanged, queues UI message 2 to run onRefresh, and creates or updates the adapter. Set
 * the callback before loading, because each step skips its action when the callback is null.
 */
package com.selritec.clear.view.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ItemAdapter;
import app.launcher.ItemTypeProvider;
import app.launcher.CleanerLooper;

public class CommonRecyclerView<ITEM extends ItemTypeProvider> extends RecyclerView {

    /**
     * Null until the UI handler handles message 1, 3 or 4; it then wraps itemList itself.
     */
    protected ItemAdapter adapter;
    protected List<ItemTypeProvider> itemList = new ArrayList<>();
    private Handler workHandler;
    /**
     * Bound to the main looper, so every change it makes to itemList runs on the UI thread.
     * Message 1 applies a list, 2 runs onRefresh, 3 and 4 report an insertion or a removal, 5 adds
     * an item, 6 deletes one and 7 clears the list.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List list = (List) msg.obj;
                    // Messages 5 to 7 post itemList itself. Without the identity check, clear()
                    // followed by addAll of the same list would leave it empty.
                    if (null != list && list != itemList) {
                        itemList.clear();
                        itemList.addAll(list);
                    }
                    if (null != callback) {
                        callback.onItemsChanged(itemList);
                        // Queues message 2, so onRefresh runs after this message has finished
                        // creating or updating the adapter.
                        notifyCallbackReady();
                    }
                    if (null == adapter) {
                        // The adapter asks the callback for view holders and returns null when no
                        // callback is set.
                        adapter = new ItemAdapter(context, itemList) {
                            @Override
                            public ViewHolder createViewHolder(Context context, ViewGroup parent,
                                                      int viewType) {
                                if (null != callback) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                // When interceptBind returns true, the callback has bound the
                                // holder itself and the default binding is skipped.
                                if (null != callback && callback
                                        .interceptBind(holder, getItem(position), position)) {

                                } else {
                                    super.onBindViewHolder(holder, position);
                                }
                            }

                        };
                        setAdapter(adapter);
                    } else {
                        adapter.updateItems(itemList);
                    }
                    break;
                case 2:
                    if (null != callback) {
                        callback.onRefresh();
                    }
                    break;
                case 3:
                    if (null == adapter) {
                        adapter = new ItemAdapter(context, itemList) {
                            @Override
                            public ViewHolder createViewHolder(Context context, ViewGroup parent,
                                                      int viewType) {
                                if (null != callback) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                if (null != callback && callback
                                        .interceptBind(holder, getItem(position), position)) {

                                } else {
                                    super.onBindViewHolder(holder, position);
                                }
                            }

                        };
                        setAdapter(adapter);
                    } else {
                        // Reports an insertion at index 0 only when the list has at least one
                        // item.
                        if (itemList.size() > 0) {
                            adapter.notifyItemInserted(0);
                        }
                    }
                    break;
                case 4:

                    if (null == adapter) {
                        adapter = new ItemAdapter(context, itemList) {
                            @Override
                            public ViewHolder createViewHolder(Context context, ViewGroup parent,
                                                      int viewType) {
                                if (null != callback) {
                                    return callback.createViewHolder(context, parent, viewType);
                                }
                                return null;
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                if (null != callback && callback
                                        .interceptBind(holder, getItem(position), position)) {

                                } else {
                                    super.onBindViewHolder(holder, position);
                                }
                            }

                        };
                        setAdapter(adapter);
                    } else {
                        adapter.notifyItemRemoved(msg.arg1);
                        // Items after the removed index shift down by one, so the range from arg1
                        // onward is reported as changed.
                        adapter.notifyItemRangeChanged(msg.arg1, adapter.getItemCount());
                    }
                    break;
                case 5:
                    ItemTypeProvider item = (ItemTypeProvider) msg.obj;
                    // An item already in the list, as judged by equals, is not added again. arg1
                    // of -1 appends; any other value is the insert index.
                    if (!itemList.contains(item)) {
                        if (msg.arg1 != -1) {
                            itemList.add(msg.arg1, item);
                        } else {
                            itemList.add(item);
                        }
                    }
                    // Reposts itemList itself as message 1, which skips the copy and refreshes the
                    // adapter.
                    postItems(itemList);
                    break;
                case 6:
                    ItemTypeProvider deleteItem = (ItemTypeProvider) msg.obj;
                    // onItemRemoved fires only when the item was actually present.
                    if (itemList.contains(deleteItem)) {
                        itemList.remove(deleteItem);
                        if (null != callback) {
                            callback.onItemRemoved(deleteItem);
                        }
                    }
                    postItems(itemList);
                    break;
                case 7:
                    itemList.clear();
                    postItems(itemList);
                    break;
            }
        }
    };
    private Context context;
    private ItemCallback callback;


    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initWorkHandler() {
        // In the layout editor workHandler stays null, so loadItems does nothing there.
        if (isInEditMode()) {
            return;
        }
        workHandler = new Handler(CleanerLooper.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<ItemTypeProvider> itemList = (List<ItemTypeProvider>) msg.obj;
                        if (null != callback) {
                            // Runs on the work looper. The UI message 1 that submitItems sends
                            // calls onItemsChanged again on the main thread and queues its own
                            // onRefresh, so together with notifyCallbackReady below, onRefresh can
                            // run twice.
                            callback.onItemsChanged(itemList);
                        }
                        submitItems(itemList);
                        notifyCallbackReady();
                        break;
                    case 2:
                        // Without a callback nothing is posted and the list stays as it is.
                        if (null != callback) {
                            List<ItemTypeProvider> newList = new ArrayList<>();
                            callback.loadItems(newList);
                            postItems(newList);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initView(Context context) {
        // The application context is stored and passed to the adapter and the layout manager.
        this.context = context.getApplicationContext();
        initWorkHandler();
        // createLayoutManager runs from the constructor, so an override runs before its subclass's
        // field initializers have executed.
        setLayoutManager(createLayoutManager(this.context));
    }

    private void notifyCallbackReady() {
        if (null != uiHandler) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends the list reference as it is; the UI handler copies it into itemList only when the
     * message is handled.
     */
    public void submitItems(List<ItemTypeProvider> list) {
        if (null != uiHandler) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = list;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new StableLinearLayoutManager(context);
    }

    public void loadItems() {
        if (null != workHandler) {
            workHandler.sendEmptyMessage(2);
        }
    }

    public List<ItemTypeProvider> getItemList() {
        // Returns the live list that the adapter displays, not a copy.
        return itemList;
    }

    public int getCurrentListSize() {
        return itemList.size();
    }

    /**
     * Replaces the contents directly without telling the adapter, so the display changes only on
     * its next update.
     */
    public void setItemList(List<ITEM> list) {
        synchronized (itemList) {
            itemList.clear();
            itemList.addAll(list);
        }
    }

    private void postItems(List<ItemTypeProvider> list) {
        if (null != uiHandler) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = list;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * loadItems runs on the work looper and must fill out. createViewHolder supplies holders for
     * the adapter. The other methods are optional hooks that default to doing nothing.
     */
    public static abstract class ItemCallback {

        public abstract void loadItems(List<ItemTypeProvider> out);

        public void onItemRemoved(ItemTypeProvider deleteItem) {

        }

        public void onItemsChanged(List<ItemTypeProvider> itemList) {

        }

        public void onRefresh() {

        }

        public abstract ViewHolder createViewHolder(Context context, ViewGroup parent,
                                           int viewType);

        /**
         * Return true after binding the holder yourself to skip the adapter's default binding.
         */
        public boolean interceptBind(ViewHolder holder, ItemTypeProvider item,
                                     int position) {
            return false;
        }
    }
}
