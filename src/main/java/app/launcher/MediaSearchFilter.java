/*
 * Searches the device's audio library for a keyword and hands the matches to a
 * MediaResultListener. performFiltering runs off the main thread under the Filter framework. It
 * queries external and then internal audio through queryMedia, which formats the keyword with
 * KeywordFormatter, and sorts the merged MediaItem list by display title. publishResults then
 * passes that list to the listener on the main thread. cancel() sets a flag that queryMedia checks
 * before each query and each row; when it trips, performFiltering returns null and nothing is
 * published.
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
import java.util.Iterator;
import java.util.List;

public class MediaSearchFilter extends Filter {

    /**
     * Columns read for each row; queryMedia looks up each one by name in the cursor.
     */
    private final static String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID};


    private Context context;
    private MediaResultListener listener;
    /**
     * Volatile so that a cancel() from another thread is seen by the thread running
     * performFiltering.
     */
    private volatile boolean cancelled = false;

    /**
     * Orders items by displayTitle with the default-locale Collator, which is fetched on every
     * comparison.
     */
    private final Comparator<MediaItem> titleComparator = new Comparator<MediaItem>() {
        public int compare(MediaItem mediaItem, MediaItem mediaItem1) {
            return compareTitles(mediaItem, mediaItem1);
        }

        public int compareTitles(MediaItem mediaItem, MediaItem mediaItem1) {
            Collator sCollator = Collator.getInstance();
            return sCollator.compare(mediaItem.displayTitle, mediaItem1.displayTitle);
        }
    };

    public MediaSearchFilter(Context context, MediaResultListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence prefix) {
        // Cleared first so that a cancel left over from an earlier run doesn't stop this one.
        cancelled = false;

        FilterResults results = new FilterResults();
        ArrayList<MediaItem> itemList = new ArrayList<>();

        // A null prefix throws here. An empty one returns an empty list with count 0, which
        // publishResults still delivers.
        final String keyword = prefix.toString();
        if (TextUtils.isEmpty(keyword)) {
            results.values = itemList;
            results.count = 0;

            return results;
        }

        // A false return means the search was cancelled, and the null result makes publishResults
        // skip the listener. Internal items are appended to the same list after the external ones.
        if (!queryMedia(keyword, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, null, itemList)) {
            return null;
        }

        if (!queryMedia(keyword, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, null, itemList)) {
            return null;
        }

        // Sorting the merged list interleaves external and internal items by title.
        if (itemList.size() > 1) {
            Collections.sort(itemList, titleComparator);
        }

        // Copies every sorted item into a new list; nothing is dropped, and 10 is only the initial
        // capacity.
        List filterList = new ArrayList(10);

        MediaItem item;
        Iterator iterator = itemList.iterator();
        while (iterator.hasNext()) {
            item = (MediaItem) iterator.next();
            filterList.add(item);
        }

        results.values = filterList;
        results.count = filterList.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence prefix, FilterResults results) {
        if (listener != null && results != null) {
            // The cast holds because performFiltering stores an ArrayList in values on every
            // non-null path.
            listener.onResultsReady(prefix, (ArrayList<MediaItem>) results.values);
        }
    }

    /**
     * Appends one MediaItem per matching row to itemList and returns false only when cancelled.
     * The cursor parameter only serves as a holder: the query reassigns it and finally closes it.
     * Any exception is swallowed and the method still returns true, keeping the rows added before
     * the failure.
     */
    private boolean queryMedia(String keyword, Uri uri, boolean bInternal, Cursor cursor, ArrayList<MediaItem> itemList) {
        try {
            if (cancelled) {
                cancelled = false;
                return false;
            }

            // The same pattern is bound to all four columns, so a row matches when its title,
            // display name, artist or album fits it; for example, %ab%中%c% matches a title
            // containing ab, then 中, then c.
            keyword = KeywordFormatter.formatKeyword(keyword);

            cursor = this.context.getContentResolver().query(uri,
                    PROJECTION, "title like ? or _display_name like ? or artist like ? or album like ?",
                    new String[]{keyword, keyword, keyword, keyword},
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                    int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                    while (cursor.moveToNext()) {
                        // Checked on each row so a long scan stops early. The cursor is closed
                        // here, and the second close in finally is wrapped in its own try.
                        if (cancelled) {
                            cancelled = false;
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Exception ex) {
                                }
                            }
                            return false;
                        }

                        MediaItem item = new MediaItem();
                        item.id = cursor.getString(idIndex);
                        item.title = cursor.getString(titleIndex);
                        item.displayName = cursor.getString(displayNameIndex);
                        item.dataPath = cursor.getString(pathIndex);
                        item.artist = cursor.getString(artistIndex);
                        item.album = cursor.getString(albumIndex);
                        item.albumId = cursor.getString(albumIdIndex);

                        // Falls back to the file's display name when the title is empty, so rows
                        // and sorting use that instead.
                        if (TextUtils.isEmpty(item.title)) {
                            item.displayTitle = item.displayName;
                        } else {
                            item.displayTitle = item.title;
                        }

                        // Marks which volume the row came from, using the caller's flag.
                        if (bInternal) {
                            item.internal = true;
                        } else {
                            item.internal = false;
                        }

                        itemList.add(item);
                    }

                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }

        return true;
    }

}
