/*
 * Shows up to four of the newest images in the media store on the recent card. On start, and
 * whenever content is refreshed, it queries the store newest first by date added and loads a small
 * thumbnail for each image. A non-empty result reports success and refreshes the view, while an
 * empty one reports failure with reason 4 and hides the view.
 */
package app.launcher;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvovia.org.view.RecentPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent card's photo module: the newest photos of the media store, shown while the photo
 * switch is on and storage may be read (request code 2).
 */
public class RecentPhotoCard extends PermissionGuard {

    /** One row of the photo grid. */
    private static final int MAX_PHOTOS = 4;

    private final RecentPhotoView view;
    private List<GridItem> photos = new ArrayList<>();

    public RecentPhotoCard(RecentPhotoView view) {
        super(view.getContext(), 2, view);
        this.view = view;
    }

    public List<GridItem> getRecentPhotos() {
        return photos;
    }

    @Override
    public boolean isEnabled() {
        return CardPreferences.isPhotoSwitchOn(context);
    }

    @Override
    protected void onStart() {
        refreshContent();
    }

    @Override
    protected void refreshContent() {
        // The field is replaced, not updated, so getRecentPhotos and isEmpty reflect only the
        // latest query.
        photos = queryPhotos();
        if (photos.isEmpty()) {
            notifyFailed(4);
        } else {
            notifyGranted();
        }
    }

    private List<GridItem> queryPhotos() {
        List<GridItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // moveToNext runs before the size check, so the loop ends once four items are held
            // even when more rows remain.
            while (cursor != null && cursor.moveToNext() && items.size() < MAX_PHOTOS) {
                long id = cursor.getLong(0);
                GridItem item = new GridItem();
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                item.setUri(uri);
                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
                item.setIcon(thumbnail);
                items.add(item);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An exception during the query or a thumbnail load ends the loop early and returns the
        // photos gathered so far, possibly none, after the cursor is closed.
        return items;
    }

    @Override
    public boolean isEmpty() {
        return photos.isEmpty();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void notifyGranted() {
        super.notifyGranted();
        view.refreshPhotos();
    }

    @Override
    public void notifyFailed(int reason) {
        super.notifyFailed(reason);
        view.setVisibility(android.view.View.GONE);
    }
}
