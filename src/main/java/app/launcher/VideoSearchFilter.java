/*
 * Searches device videos for a text query on the Filter's worker thread and hands the sorted
 * results to a listener. performFiltering queries the external and then the internal MediaStore
 * video tables, matching the query against title, display name, artist and album, then sorts the
 * items by display title using a Collator. cancel sets a flag that the next check inside
 * queryMedia consumes. A cancelled search returns null results, which publishResults ignores, so
 * the listener receives nothing for it.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoSearchFilter extends Filter {
    /**
     * queryMedia looks columns up by name, so reordering this array does not change which values
     * are read.
     */
    private static final String[] projection = new String[] { "_id", "title", "_display_name", "_data", "artist", "album" };

    /**
     * Sorts by displayTitle with the current locale's collator, so accented and mixed-case titles
     * come out in reading order.
     */
    private final Comparator<MediaItem> titleComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return this.compareItems((MediaItem)o1, (MediaItem)o2);
        }

        public int compareItems(MediaItem item1, MediaItem item2) {
            return Collator.getInstance().compare(item1.displayTitle, item2.displayTitle);
        }
    };
    /**
     * Set by cancel, cleared at the start of every filtering run, and cleared again when
     * queryMedia consumes it.
     */
    private boolean cancelled;
    private Context context;
    private SearchResultsListener listener;

    public VideoSearchFilter(Context context, SearchResultsListener listener) {
        super();
        this.cancelled = false;
        this.context = context;
        this.listener = listener;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        this.cancelled = false;
        FilterResults results = new FilterResults();
        ArrayList items = new ArrayList();
        String query = constraint.toString();
        // An empty query returns an empty, non-null result, so the listener still receives an
        // empty list.
        if(TextUtils.isEmpty(query)) {
            results.values = items;
            results.count = 0;
            return results;
        }
        if(!this.queryMedia(query, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, null, items)) {
            return null;
        }
        // Items from this second query are flagged internal, and a cancellation here discards the
        // external results already collected.
        if(!this.queryMedia(query, MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, null, items)) {
            return null;
        }
        if(items.size() > 1) {
            Collections.sort(items, this.titleComparator);
        }
        // Copies the sorted items into a fresh list that becomes the published value.
        ArrayList resultItems = new ArrayList(10);
        for(Object item: items) {
            resultItems.add(((MediaItem)item));
        }
        results.values = resultItems;
        results.count = resultItems.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A null results object is what a cancelled search produces.
        if(this.listener == null || results == null) {
            return;
        }
        this.listener.onResultsReady(constraint, ((List)results.values));
    }

    // Returns false only when the search was cancelled.
    private boolean queryMedia(String query, Uri uri, boolean internal, Cursor cursor, ArrayList items) {
        try {
            if(this.cancelled) {
                this.cancelled = false;
                return false;
            }
            String keyword = KeywordFormatter.formatKeyword(query);
            // The same formatted keyword fills all four placeholders, and a null sort order leaves
            // the ordering to the provider until the sort in performFiltering.
            cursor = this.context.getContentResolver().query(uri, VideoSearchFilter.projection, "title like ? or _display_name like ? or artist like ? or album like ?", new String[]{keyword, keyword, keyword, keyword}, null);
            // A null or empty cursor adds nothing but still counts as a completed query.
            if(cursor != null && cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("_id");
                int titleIndex = cursor.getColumnIndex("title");
                int displayNameIndex = cursor.getColumnIndex("_display_name");
                int dataIndex = cursor.getColumnIndex("_data");
                int artistIndex = cursor.getColumnIndex("artist");
                int albumIndex = cursor.getColumnIndex("album");
                while(cursor.moveToNext()) {
                    // Cancellation is checked on every row, and the cursor is closed before
                    // returning.
                    if(this.cancelled) {
                        this.cancelled = false;
                        try {
                            cursor.close();
                        }
                        catch(Exception ignored) {
                        }
                        return false;
                    }
                    MediaItem item = new MediaItem();
                    item.id = cursor.getString(idIndex);
                    item.title = cursor.getString(titleIndex);
                    item.displayName = cursor.getString(displayNameIndex);
                    item.dataPath = cursor.getString(dataIndex);
                    item.artist = cursor.getString(artistIndex);
                    item.album = cursor.getString(albumIndex);
                    // displayTitle falls back to the display name when title is null or empty, and
                    // it is the field the comparator sorts on.
                    if(TextUtils.isEmpty(item.title)) {
                        item.displayTitle = item.displayName;
                    }
                    else {
                        item.displayTitle = item.title;
                    }
                    if(internal) {
                        item.internal = true;
                    }
                    else {
                        item.internal = false;
                    }
                    items.add(item);
                }
            }
            return true;
        }
        catch(Exception ignored) {
            // A failed query counts as no matches, so the search goes on to the next table.
            return true;
        }
        finally {
            // Closes the cursor on every path, including after the early close above, which is why
            // each close is wrapped in its own try.
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception ignored) {
                }
            }
        }
    }
}
