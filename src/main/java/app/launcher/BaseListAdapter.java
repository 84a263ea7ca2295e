/*
 * Base RecyclerView adapter whose standard callbacks forward to overridable methods that take
 * BaseViewHolder, so every holder it receives must be one. It tracks the attached RecyclerView and
 * removes single items from the public items list. It assigns absolute positions to batches of
 * NewsBase items on refresh and load-more, and wraps click filters with a view-type rule. It also
 * fills a holder's author row from a news item.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    private int defaultViewType = BaseViewHolder.DEFAULT_VIEW_TYPE;
    /**
     * Public and may be null; removeItem guards against null, while insertItems reads it only when
     * newItems is non-empty.
     */
    public List<T> items = null;

    protected Context context;
    protected String tag;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach, so it is null while the adapter is
     * not attached.
     */
    protected RecyclerView recyclerView;

    protected ViewEventFilter clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException for any holder that is not a BaseViewHolder; the same
        // holds for the attach and detach callbacks below.
        bindItem((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {

        return null;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindItem(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        onViewAttached((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        onViewDetached((BaseViewHolder) holder);
    }

    /**
     * Subclasses override this and onViewDetached; calling super there still reaches
     * RecyclerView.Adapter's own handling.
     */
    public void onViewAttached(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void onViewDetached(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void removeItem(int position) {
        // A null or empty list, a negative position, or a position at or past the end, is ignored.
        if (items == null || items.isEmpty() || position < 0 || items.size() <= position) {
            return;
        }

        // The entry is removed from the list first, then RecyclerView is told about that index so
        // its animation matches the data; requestLayout is called only while the adapter is
        // attached.
        items.remove(position);
        notifyItemRemoved(position);
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /**
     * Only sets absolute positions on newItems and never adds them to items; with an empty items
     * list, three new items get 0, 1 and 2.
     */
    protected void insertItems(boolean isRefresh, List<? extends NewsBase> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        if (items.size() == 0) {
            setAbsPositions(POSITION_FIRST, newItems, 0);
            return;
        }

        // The first existing item's position picks the scheme; a null first item leaves newItems
        // untouched.
        NewsBase firstItem = (NewsBase) items.get(0);
        if (firstItem == null) {
            return;
        }

        // On refresh with 5 existing items, three new ones get 5, 6, 7. On load-more, a first
        // position of 0 gives three new items -3, -2, -1, and a first position of -3 gives two new
        // items -5, -4. A positive first position assigns nothing.
        if (isRefresh) {
            // 刷新时，重排Position，把新的数据的位置排在当前已存在的最后
            setAbsPositions(POSITION_REFRESH, newItems, firstItem.getAbsPosition());

        } else {
            // 加载更多时，先确定当前加载更多被插入的位置
            int position = firstItem.getAbsPosition();
            if (position == 0) {
                // 插入到第一个head的前面
                setAbsPositions(POSITION_HEADER, newItems, firstItem.getAbsPosition());

            } else if (position < 0) {
                // 直接插入到已存在数据的前面
                setAbsPositions(POSITION_LOADMORE, newItems, firstItem.getAbsPosition());
            }
        }
    }

    private final static int POSITION_HEADER = 2;
    private final static int POSITION_LOADMORE = 1;
    private final static int POSITION_FIRST = 0;
    private final static int POSITION_REFRESH = 3;

    /**
     * Loops by index, so a null entry is skipped but still takes its slot: with [a, null, b] on a
     * first load, a gets 0 and b gets 2.
     */
    private void setAbsPositions(int type, List<? extends NewsBase> positionList, int position) {
        for (int i = 0; i < positionList.size(); i++) {
            NewsBase news = (NewsBase) positionList.get(i);
            if (news == null) {
                continue;
            }

            int pos = 0;

            switch (type) {

                // Ignores the position argument; its result equals the load-more case with a
                // position of 0.
                case POSITION_HEADER: {
                    pos = i - positionList.size();
                    break;
                }
                case POSITION_LOADMORE: {
                    // 直接插入到已存在数据的前面
                    pos = position - positionList.size() + i;
                    break;
                }
                case POSITION_FIRST: {
                    pos = i;
                    break;
                }
                case POSITION_REFRESH: {
                    // Uses the current size of items, not the position passed in.
                    pos = items.size() + i;
                    break;
                }
                // An unknown type gives every item position 0.
                default:
                    break;
            }

            news.setAbsPosition(pos);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void clearClickListener() {
        // Clearing still installs a wrapper, so clickListener is not null after this call and only
        // the view-type rule below applies.
        setClickListener(null);
    }

    public void setClickListener(final ViewEventFilter filter) {
        clickListener = new ViewEventFilter() {
            @Override
            public boolean onViewEvent(View view, int position) {

                // A filter that handles the event returns true and ends the check; otherwise the
                // item's view type decides.
                if (filter != null && filter.onViewEvent(view, position)) {
                    return true;
                }

                // Events on these five view types are consumed even when the filter declines them;
                // every other type returns false.
                int viewType = getItemViewType(position);
                if (viewType == 1002 || viewType == 1003 ||
                        viewType == 1006 || viewType == 1004 ||
                        viewType == 1005) {

                    return true;
                } else {
                    return false;
                }

            }
        };
    }

    protected void bindAuthor(Context context, NewsBase news, BaseViewHolder viewHolder) {
        // A null news item hides the icon, name and time views.
        if (news == null) {

            viewHolder.authorIconView.setVisibility(View.INVISIBLE);
            viewHolder.authorNameView.setVisibility(View.INVISIBLE);
            viewHolder.timeView.setVisibility(View.INVISIBLE);
            return;
        }

        ChannelInfo author = news.getAuthor();
        String source = news.getSource();

        viewHolder.authorIconView.setVisibility(View.VISIBLE);
        viewHolder.authorNameView.setVisibility(View.VISIBLE);
        viewHolder.timeView.setVisibility(View.VISIBLE);

        // With no author, a non-empty source fills the name and the time view is given the current
        // clock time; with no source either, the three views are hidden again.
        if (author == null) {

            if (!TextUtils.isEmpty(source)) {
                viewHolder.authorNameView.setText(source);
                CommonUtils.setTimeAgoText(context, viewHolder.timeView, System.currentTimeMillis());

            } else {

                viewHolder.authorIconView.setVisibility(View.INVISIBLE);
                viewHolder.authorNameView.setVisibility(View.INVISIBLE);
                viewHolder.timeView.setVisibility(View.INVISIBLE);
            }

            return;
        }

        String icon = author.getIcon();
        String name = author.getName();
        // The icon image takes priority; only without one does the icon view show NameFormatter's
        // text for the name, and with neither it keeps its previous content.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadHelper.loadWithTransform(context, icon, viewHolder.authorIconView);

        } else if (!TextUtils.isEmpty(name)) {
            viewHolder.authorIconView.setText(NameFormatter.format(name));
        }

        // The name falls back to the source; with neither, the name view keeps its previous text.
        if (!TextUtils.isEmpty(name)) {
            viewHolder.authorNameView.setText(name);
        } else if (!TextUtils.isEmpty(source)) {
            viewHolder.authorNameView.setText(source);
        }

        // With an author present, the time comes from the author's load time.
        CommonUtils.setTimeAgoText(context, viewHolder.timeView, author.getLoadTime());
    }
}
