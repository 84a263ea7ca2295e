package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 文件下载任务
 */
public class DownloadTask implements Callable {

    /**
     * Returns 1 when the file was saved, -1 on a write or rename failure or an exception, and -2
     * when there is no entity or the status is not 2xx.
     */
    final Context context;
    final HttpClient client;
    final String url;
    final String filePath;
    final int taskType;
    final Map<String,DownloadTask> tasks;

    /**
     * Holds callbacks from other processes and drops those whose process has died.
     */
    final RemoteCallbackList<DownloadCallback> callbacks = new RemoteCallbackList<DownloadCallback>();
    
    public DownloadTask(Context context, HttpClient client, String url, String filePath,
                        int taskType, Map<String,DownloadTask> tasks, DownloadCallback mainCallback) {
        this.context = context;
        this.client = client;
        this.url = url;
        this.filePath = filePath;
        this.taskType = taskType;
        this.tasks = tasks;
        if (mainCallback != null) {
        	callbacks.register(mainCallback);
        }
    }
    
    public void addCallback(DownloadCallback cb) {
    	callbacks.register(cb);
    }

    @Override
    public Object call() throws Exception {
        return download();
    }

    public Integer download() {
        HttpGet get = new HttpGet(url);
        get.addHeader("Accept", "*/*");

        int result = 0;
        try {
            HttpResponse response = client.execute(get);
            result = saveResponse(response);
            return result;
        } catch (Exception e) {
            result = -1;
            return result;
        } finally {
            // The task leaves the map on every outcome before anyone is notified, so a later
            // request for the same URL creates a new task.
            tasks.remove(url);
        	// Type 0 reports through Binder callbacks. Every other type is reported as a broadcast
        	// carrying url, path, type and result.
        	if (taskType == 0) {
        		// Notify all registered callbacks
        		final int count = callbacks.beginBroadcast();
        		if (count > 0) {
        			// Walks indexes count-1 down to 0. Each callback's exception is swallowed so
        			// the remaining callbacks are still notified.
        			for (int i = count; i > 0; i--) {
        			    try {
        			        callbacks.getBroadcastItem(i - 1).onFinished(url, filePath, result);
        			    } catch(Exception e) {
                        }
        			}
        		}

        		callbacks.finishBroadcast();
        		// After kill, register returns false, so callbacks added later are never notified.
        		callbacks.kill();
        	} else {
        		Intent intent = new Intent("apus.intent.action.F_D");
        		intent.putExtra("u", url);
        		intent.putExtra("t", filePath);
            	intent.putExtra("g", taskType);
        		intent.putExtra("r", result);
                BroadcastHelper.getInstance(context).sendBroadcast(intent);
        	}
        }
    }

    int saveResponse(HttpResponse response) throws IOException {
        int result = -2;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    int statusCode = statusLine.getStatusCode();
                    if (statusCode >= 200 && statusCode < 300) {
                        boolean gzipped = HttpClientFactory.isGzipped(response);
                        InputStream in = gzipped ?
                                new GZIPInputStream(entity.getContent()) : entity.getContent();
                        // Writing to a .tmp file first keeps partial data out of filePath.
                        final String tmpPath = filePath + ".tmp";
                        File tmpFile = new File(tmpPath);
                        boolean writeOk = AssetUtils.copyToFile(in, tmpFile);
                        result = -1;
                        if (writeOk) {
                            File targetFile = new File(filePath);
                            // The target is deleted first because renameTo can fail when the
                            // destination already exists.
                            targetFile.delete();
                            if (tmpFile.renameTo(targetFile)) {
                                // A missing or zero-length file counts as failure (-1) even after
                                // a successful rename.
                                if (targetFile.exists() && targetFile.length() > 0) {
                                    result = 1;
                                }
                            }
                        } else {
                            tmpFile.delete();
                        }

                        in.close();
                    }
                }

                // The content is consumed for non-2xx responses as well, so the connection can be
                // released.
                entity.consumeContent();
            }
        }

        return result;
    }
}
