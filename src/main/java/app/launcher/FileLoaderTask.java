/*
 * Downloads the files behind a set of URLs with Glide on an AsyncTask background thread and hands
 * them back on the main thread. loadFiles first requests a download for every URL and then waits
 * on each one in turn. It fills a LoadResult with either a file or an exception for every URL.
 * deliverResults then calls the callback once for the files and once for the errors, skipping
 * whichever map is empty.
 */
package app.launcher;

import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.FutureTarget;

public class FileLoaderTask extends AsyncTask<String, Void, FileLoaderTask.LoadResult> {

    private final RequestManager imageLoader;
    private final Callback callback;

    interface Callback {
        void onFilesLoaded(Map<String, File> map);

        void onFilesFailed(Map<String, Exception> errorMap);
    }

    FileLoaderTask(RequestManager imageLoader, Callback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    protected LoadResult doInBackground(String... urls) {
        return loadFiles(urls);
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        deliverResults(result);
    }

    protected LoadResult loadFiles(String... urls) {
        final FutureTarget<?>[] futures = new FutureTarget<?>[urls.length];
        // Every download is requested before any is awaited; if the task is cancelled partway, the
        // later slots stay null.
        for (int i = 0; i < urls.length && !isCancelled(); i++) {
            final DrawableTypeRequest<String> builder = imageLoader.load(urls[i]);
            // Integer.MIN_VALUE requests the original size
            futures[i] = builder.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        final LoadResult loadResult = new LoadResult();
        for (int i = 0; i < urls.length; ++i) {
            // On cancellation, every URL from here on, including ones never started, is recorded
            // as a CancellationException, and any started download is cleared.
            if (isCancelled()) {
                for (int restIndex = i; restIndex < urls.length; ++restIndex) {
                    if (futures[restIndex] != null) {
                        Glide.clear(futures[restIndex]);
                    }
                    loadResult.errors.put(urls[restIndex], new CancellationException());
                }
                break;
            }
            try {
                // get() blocks this background thread until the download finishes; a failed
                // download lands in errors under its URL.
                File file = (File) futures[i].get();
                loadResult.files.put(urls[i], file);
            } catch (Exception e) {
                loadResult.errors.put(urls[i], e);
            } finally {
                // Clearing in finally releases the Glide target whether the download succeeded or
                // threw.
                Glide.clear(futures[i]);
            }
        }
        return loadResult;
    }

    protected void deliverResults(LoadResult result) {
        super.onPostExecute(result);
        // One run can hold both files and errors, so both callbacks may fire, files first.
        if (!result.files.isEmpty()) {
            if (callback != null) {
                callback.onFilesLoaded(result.files);
            }
        }

        if (!result.errors.isEmpty()) {
            if (callback != null) {
                callback.onFilesFailed(result.errors);
            }
        }
    }

    static class LoadResult {
        private Map<String, File> files;
        private Map<String, Exception> errors;

        LoadResult() {
            files = new HashMap<String, File>();
            errors = new HashMap<String, Exception>();
        }

    }
}
