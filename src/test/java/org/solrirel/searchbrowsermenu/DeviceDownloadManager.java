/*
 * Makes Robolectric's download manager finish each request the moment it is enqueued and report it
 * afterwards. enqueue lets the parent register the request and assign the id, then downloads the
 * URL over HTTP on the caller's thread and stores one row of eight values under that id. query
 * builds a cursor with the same eight columns and copies in the rows that match the query's ids
 * and whose request the parent still holds. Rows are never deleted from the map; the parent's
 * request lookup alone decides what stays visible.
 */
package org.solrirel.searchbrowsermenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.webkit.URLUtil;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's download manager, with the rest of what a device's download provider does: it
 * fetches each request at once and answers every column (name from the response, size, time, type
 * and content URI) until the download is removed.
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
  /**
   * One row per download id, with values in the exact order of the column array in query, since
   * MatrixCursor matches them by position. Insertion order keeps cursor rows in enqueue order.
   */
  private final Map<Long, Object[]> rows = new LinkedHashMap<>();

  @Implementation
  @Override
  protected long enqueue(DownloadManager.Request request) {
    // The parent stores the request, so getRequest in query can find it, and gives out the id used
    // as this row's key.
    long id = super.enqueue(request);
    String url = shadowOf(request).getUri().toString();
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
      long size = 0;
      // The whole body is read into memory only to count its bytes. Nothing is written to disk,
      // and the count fills both the total size and the downloaded-so-far columns.
      try (InputStream in = c.getInputStream()) {
        size = in.readAllBytes().length;
      }
      // A MIME type set on the request wins; otherwise the response's Content-Type header is used.
      CharSequence type = shadowOf(request).getMimeType();
      rows.put(id, new Object[] {id, URLUtil.guessFileName(url, c.getHeaderField("Content-Disposition"), null),
          size, size, System.currentTimeMillis(), "content://downloads/my_downloads/" + id,
          type == null ? c.getContentType() : type.toString(), DownloadManager.STATUS_SUCCESSFUL});
    } catch (IOException e) {
      // Any I/O failure still leaves a row, marked failed, with zero sizes and null title, local
      // URI and media type, so queries can see the failure.
      rows.put(id, new Object[] {id, null, 0, 0, System.currentTimeMillis(), null, null, DownloadManager.STATUS_FAILED});
    }
    return id;
  }

  @Implementation
  @Override
  protected Cursor query(DownloadManager.Query query) {
    MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
        DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
        DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, DownloadManager.COLUMN_LOCAL_URI,
        DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_STATUS});
    long[] ids = shadowOf(query).getIds();
    for (Map.Entry<Long, Object[]> row : rows.entrySet()) {
      // A null id array means the query has no id filter, so every row counts as asked for. With
      // ids {3, 5}, the row for 5 is asked for and the row for 4 is not.
      boolean asked = ids == null;
      for (int i = 0; ids != null && i < ids.length; i++) {
        asked |= ids[i] == row.getKey();
      }
      // getRequest gives null for an id the parent no longer holds, so a removed download
      // disappears from results even though its row stays in the map.
      if (asked && getRequest(row.getKey()) != null) {
        cursor.addRow(row.getValue());
      }
    }
    return cursor;
  }
}
