/*
 * Binds BookmarkInfo rows to list items, each with a favicon, title and URL, plus a check image
 * that shows only in edit mode. Selection is kept in each row's selected flag. setAllSelected,
 * deleteSelected and setBookmarks all end in refresh, so every change in selection reaches the
 * listener as a new count.
 */
package app.launcher;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the bookmark list: favicon, title and URL, with a check box in edit mode. It tells its
 * listener how many rows are selected (onIntValue) and that the list changed after a delete
 * (onStringValue).
 */
public class BookmarkAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<BookmarkInfo> bookmarks = new ArrayList<>();
    private ValueListener listener;
    private boolean editMode;

    public BookmarkAdapter(Context context) {
        this.context = context;
    }

    public void setBookmarkListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setBookmarks(ArrayList<BookmarkInfo> list) {
        // A null list becomes an empty one, so getCount and getView never see null. A non-null
        // list is kept as the same object, so setAllSelected and deleteSelected change the
        // caller's list too.
        bookmarks = list != null ? list : new ArrayList<BookmarkInfo>();
        refresh();
    }

    public BookmarkInfo getBookmark(int position) {
        // Returns null for an out-of-range position instead of throwing, and getItem relies on
        // this.
        return position >= 0 && position < bookmarks.size() ? bookmarks.get(position) : null;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Only redraws: unlike refresh, it does not report the selected count, because the
        // selection is unchanged.
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (BookmarkInfo info : bookmarks) {
            info.selected = selected;
        }
        refresh();
    }

    /**
     * Removes the selected rows here and from the store.
     */
    public void deleteSelected() {
        // Walks from the end, so removing index i never shifts rows that are still to be checked.
        // For example, with A, B and C where A and B are selected: i=2 keeps C, i=1 removes B,
        // then i=0 removes A.
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            BookmarkInfo info = bookmarks.get(i);
            if (info.selected) {
                bookmarks.remove(i);
                DownloadTaskManager.getInstance(context).delete(info.url);
            }
        }
        refresh();
        // Comes after refresh, so the listener first gets the new count (0 after a delete) and
        // then the change signal.
        if (listener != null) {
            listener.onStringValue(null);
        }
    }

    /**
     * Redraws the rows and reports the selected count.
     */
    public void refresh() {
        notifyDataSetChanged();
        if (listener != null) {
            int count = 0;
            for (BookmarkInfo info : bookmarks) {
                if (info.selected) {
                    count++;
                }
            }
            listener.onIntValue(count);
        }
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes after a delete above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its old content, so every child view below must be set on
        // each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(SearchResources.Layout2.tersearch_item_bookmark, parent, false);
        BookmarkInfo info = bookmarks.get(position);
        ImageView icon = view.findViewById(SearchResources.Id.icon);
        if (info.favicon != null && info.favicon.length > 0) {
            icon.setImageBitmap(BitmapFactory.decodeByteArray(info.favicon, 0, info.favicon.length));
        } else {
            icon.setImageResource(ChannelResources.ChannelDrawableIds.tersearch_intenet);
        }
        ((TextView) view.findViewById(SearchResources.Id.bookmark_title)).setText(info.title);
        ((TextView) view.findViewById(SearchResources.Id.url)).setText(info.url);
        ImageView select = view.findViewById(SearchResources.Id.select);
        // The check image takes no space outside edit mode, but its state is still set, so it is
        // correct when edit mode turns on.
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setImageResource(info.selected ? SearchResources.Drawable2.tersearch_checkbox_on
                : SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
        return view;
    }
}
