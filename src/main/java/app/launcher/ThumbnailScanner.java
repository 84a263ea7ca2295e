/*
 * Collects gallery thumbnail files from the media store into one unchecked CacheItem of type 8.
 * Only existing files whose lowercased path contains /dcim/.thumbnails count, and the item is
 * returned only when their sizes sum above zero.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThumbnailScanner {

	public static List<CacheItem> scan(Context context, List<StorageUtils.StorageRoot> roots, ItemCallback listener) {
		Cursor cursor = null;
		if (roots == null) {
			// A null root list returns null rather than an empty list.
			return null;
		}
		List<CacheItem> items = new ArrayList<CacheItem>();
		String[] projection = { MediaStore.Images.Thumbnails.DATA };
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				CacheItem item = new CacheItem();
				item.type = 8;
				item.isFile = false;
				item.checkedByDefault = false;
				item.checked = false;
				item.paths = new ArrayList<String>();
				item.title = context.getString(CleanResources.CleanStringIds.gallery_thumbnails);
				item.summary = context.getString(CleanResources.CleanStringIds.gallery_thumbnail_advice);
				// The listener hears of the item before any path is added, so it gets a null path
				// and size 0.
				if (listener != null) {
					listener.onItemFound(item.filePath, item.size, item.type, item.pkg, item.cleanProgress);
				}
				do {
					int id = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
					String path = cursor.getString(id);
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file.exists() && path.toLowerCase(Locale.ENGLISH).contains("/dcim/.thumbnails")) {
							item.paths.add(path);
							item.size += file.length();
						}
					}
				} while (cursor.moveToNext());
				if (item.size > 0) {
					items.add(item);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// After a failure this returns the items gathered so far, which is an empty list since the
		// item is added only after the loop.
		return items;
	}
}
