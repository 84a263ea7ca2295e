/*
 * Base class for the parts of a content provider, each carrying a min and max version. Every data
 * method here returns an empty answer: null, zero, false, or a FileNotFoundException for openFile.
 * Subclasses override only the methods they serve. bulkInsert is built on insert, and applyBatch
 * runs against the provider stored by attachProvider, so that call must come first. checkCaller
 * throws SecurityException for any caller whose uid differs from this process's.
 */
package app.launcher;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public abstract class ContentProviderDelegate {
    public final int maxVersion;
    private final int minVersion;
    private ContentProvider contentProvider;

    public ContentProviderDelegate(int minVersion, int maxVersion) {
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    public final int getMinVersion() {
        return minVersion;
    }

    public final int getMaxVersion() {
        return maxVersion;
    }

    /**
     * Only the first non-null provider is stored and later calls are ignored; a null argument
     * leaves the field unset.
     */
    public void attachProvider(ContentProvider contentProvider) {
        if (this.contentProvider == null) {
            this.contentProvider = contentProvider;
        }
    }

    /** Rejects calls that do not come from this app's own process uid. */
    public void checkCaller(Uri uri, int method) {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            throw new SecurityException();
        }
    }

    /**
     * Drops the CancellationSignal and forwards to the six-argument query, so subclasses need
     * override only that one.
     */
    public Cursor query(int method, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return query(method, uri, projection, selection, selectionArgs, sortOrder);
    }

    public void addUris(UriMatcher uriMatcher, String authority) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Defaults to not ready; a subclass that can serve requests overrides it.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Calls insert once per element and returns the array length whatever insert returns. Three
     * values give 3 even if every insert yields null. A null array throws NullPointerException.
     */
    public int bulkInsert(int method, Uri uri, ContentValues[] values) {
        int insertedRows = 0;
        final int length = values.length;
        for (insertedRows = 0; insertedRows < length; ++insertedRows) {
            insert(method, uri, values[insertedRows]);
        }
        return insertedRows;
    }

    /**
     * Each operation is applied to the attached provider together with the results filled so far,
     * which lets an operation refer back to an earlier result by index. Results come out in list
     * order, one slot per operation.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final int size = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[size];
        for (int i = 0; i < size; ++i) {
            results[i] = operations.get(i).apply(contentProvider, results, i);
        }
        return results;
    }

    public ParcelFileDescriptor openFile(int method, Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No files supported by provider at " + uri);
    }

    public String getType(int method, Uri uri) {
        return null;
    }

    public Uri insert(int method, Uri uri, ContentValues values) {
        return null;
    }

    public int delete(int method, Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(int method, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(int method, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public boolean canHandleCall(String method, String arg, Bundle extras) {
        return false;
    }

    public Bundle handleCall(String method, String arg, Bundle extras) {
        return null;
    }
}
