/*
 * Runs one row of a downloads content provider as a task: it decides whether the task may start,
 * probes the remote file, splits it into byte ranges run on an executor, and merges their reports
 * back into the row, listeners and app-local broadcasts. TaskLoader copies the cursor row into the
 * fields and headers, start3 queues the task, and startDownload either launches a probe thread or
 * resumes the saved ranges. Range threads report through onProgress and sendStatusChange, and the
 * probe outcome arrives through sendInitMessage or sendErrorMessage; all four post to
 * messageHandler, which owns the updates to status, threadInfos and the byte counters. saveStatus
 * writes the row and then calls notifyCompletion, which picks the listener call, event report and
 * broadcast for the resulting status. A second public constructor serves a separate path: call()
 * performs one GET of url into filePath and reports through remote callbacks or a broadcast.
 */
package app.launcher;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.apollo.downloadlibrary.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.os.RemoteCallbackList;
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
 * Implements Callable only for the single-GET path, since call() runs download() and never touches
 * the range machinery.
 */
public class DownloadTask implements Callable {

    private Context context;
    private SystemFacade systemInfo;
    private DownloadListener listener;
    private ExecutorService executor;

    /**
     * Copied from the "control" column; the value 1 makes isReadyToStart refuse the task whatever
     * its status.
     */
    public int control;
    /**
     * Shared task status, written by enqueue, startDownload and the handler and persisted in the
     * "status" column; updateFields leaves it alone while it is 190, 192 or 200.
     */
    public int status;

    public long taskId;
    public boolean isPublicApi;
    public int destination;
    public String hint;
    public String filePath;
    public int numFailed;
    /**
     * Retry delay that computeRetryTime adds to lastModified when positive; it is loaded masked
     * from the row and replaced by a range's retryAfter value.
     */
    public long method;
    public String mimeType;
    /**
     * Bit set compared with the flag from mapNetworkType; ~0 admits every connection type,
     * including types that map to 0.
     */
    public int allowedNetworkTypes;
    public boolean allowRoaming;
    /**
     * Set together with lastModified on the first load and used as the start point for the cost
     * passed to the event logger.
     */
    private long startTime;

    public long lastModified;
    /**
     * Drawn from 0 to 1000 inclusive, so the fallback retry delay is scaled by a factor between
     * 1000 and 2000 per failure.
     */
    public int jitter;
    public long totalBytes;
    public long currentBytes;

    public String uri;
    public int visibility;
    public String notificationExtras;
    public String cookies;
    public String userAgent;
    public String referer;
    public String etag;
    public int uid;
    public int scanned;
    public boolean deleted;
    public String mediaProviderUri;
    public String title;
    public String description;
    public String uriLocation;
    /**
     * Loaded from "is_support_range"; it decides whether MSG_WHAT_INIT splits into several ranges
     * and whether saveStatus keeps the range map.
     */
    public boolean isSupportRange = false;
    public List<ThreadMessages.ThreadInfo> threadInfos;
    private List<Pair<String, String>> headers = new ArrayList<>();
    /**
     * True from the probe launch in startDownload until MSG_WHAT_INIT or MSG_WHAT_ERROR is
     * handled; meanwhile start3 reports success without queuing the task again.
     */
    private boolean infoFetching = false;
    public int bypassRecommendedSizeLimit;
    /**
     * Bytes already on disk when the ranges were planned; progress adds it to the sum of the range
     * counters because new ranges start counting from zero.
     */
    private long baseBytes = 0L;

    /**
     * Time and byte count of the last progress write, used to throttle row updates and progress
     * broadcasts.
     */
    private long lastProgressTime;
    private long lastSavedBytes;
    public boolean noIntegrity;
    /**
     * Snapshot object built in loadFields and sent in every broadcast and listener call; each
     * writer checks it for null because only loadFields creates it.
     */
    private DownloadInfo downloadInfo;

    /**
     * Reached only through TaskLoader.build, which fills the fields right after construction.
     */
    private DownloadTask(Context context, SystemFacade systemInfo, DownloadListener listener) {
        this.context = context;
        this.systemInfo = systemInfo;
        this.listener = listener;
        jitter = DownloadHelpers.random.nextInt(1001);
    }

    /**
     * Public-API tasks must match the requester's network mask before the size check; others only
     * get the size check. Example: allowedNetworkTypes = NETWORK_WIFI on a mobile link gives
     * NETWORK_MOBILE & NETWORK_WIFI = 0, so TYPE_DISALLOWED_BY_REQUESTOR.
     */
    private NetworkResult checkNetworkAllowed(int networkType) {
        NetworkResult networkResult;
        if (isPublicApi) {
            int mappedNetworkTypes = mapNetworkType(networkType);
            boolean allNetworkTypesAllowed = allowedNetworkTypes == ~0;
            if (!allNetworkTypesAllowed && (mappedNetworkTypes & allowedNetworkTypes) == 0) {
                networkResult = NetworkResult.TYPE_DISALLOWED_BY_REQUESTOR;
            } else {
                networkResult = checkSize(networkType);
            }
        } else {
            networkResult = checkSize(networkType);
        }
        return networkResult;
    }

    /**
     * Returns the given thread object as is, holding this task's monitor only for the call.
     */
    private synchronized DownloadThread wrap(DownloadThread detailDownloadThread) {
        return detailDownloadThread;
    }

    // Maps a connectivity type to the allowed-network-types bit flag
    private int mapNetworkType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                return DownloadManager.Request.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return DownloadManager.Request.NETWORK_WIFI;
            default:
                // Any other connection type yields 0, which passes checkNetworkAllowed only when
                // allowedNetworkTypes is ~0.
                return 0;
        }
    }

    /**
     * Copies status and the message into downloadInfo first so listeners and broadcasts carry
     * them, then branches on status. Statuses 198 and 194 broadcast "download_waiting" at the end,
     * 200 broadcasts "download_completed", and 490 sends nothing. 499 only calls the listener and
     * logs, and non-error statuses outside these, such as 190 or 192, return without any notice.
     */
    private void notifyCompletion(String throwable) {
        String broadcastAction;
        if (downloadInfo != null) {
            downloadInfo.mStatus = status;
            downloadInfo.mFailedMsg = throwable;
        }
        if (status == 198) {
            if (listener != null) {
                listener.onInterrupted(downloadInfo);
            }
            DownloadEventLogger.reportError(context, taskId, 198);
            broadcastAction = "download_waiting";
        } else if (status == 200) {
            if (listener != null) {
                listener.onSuccess(downloadInfo);
            }
            long cost = System.currentTimeMillis() - startTime;
            // Throughput in KiB per second from bytes per millisecond: 2,048,000 bytes over 1000
            // ms gives 2,048,000 × 1000 / (1000 × 1024) = 2000.
            DownloadEventLogger.reportEnd(context, taskId, mimeType, totalBytes, cost, totalBytes * 1000 / (cost * 1024), numFailed);
            broadcastAction = "download_completed";
        } else if (status == 490) {
            return;
        } else if (status == 499) {
            if (listener != null) {
                listener.onInterrupted(downloadInfo);
            }
            DownloadEventLogger.reportError(context, taskId, 499);
            return;
        } else if (status == 193) {
            broadcastAction("paused_by_user");
            DownloadEventLogger.reportPause(context, taskId);
            return;
        } else if (status == 194) {
            if (listener != null) {
                listener.onInterrupted(downloadInfo);
            }
            DownloadEventLogger.reportError(context, taskId, 194);
            broadcastAction = "download_waiting";
        } else if (status == 195) {
            if (listener != null) {
                listener.onInterrupted(downloadInfo);
            }
            broadcastAction("download_waiting");
            DownloadEventLogger.reportError(context, taskId, 195);
            return;
        } else {
            // A failed task drops its range map and byte count, so the next startDownload finds no
            // ranges and probes again from byte zero.
            if (isErrorStatus(status)) {
                threadInfos = null;
                currentBytes = 0L;
                broadcastAction("download_failed");
                long cost = System.currentTimeMillis() - startTime;
                // The fail report is skipped when no time has elapsed, keeping the rate division
                // away from zero.
                if (cost != 0) {
                    DownloadEventLogger.reportFail(context, taskId, mimeType, totalBytes, cost, totalBytes * 1000 / (cost * 1024), numFailed, status, uri);
                }
                if (listener != null) {
                    listener.onFailed(uri, downloadInfo);
                }
            }
            return;
        }
        broadcastAction(broadcastAction);
    }

    /**
     * Keeps the first executor ever given, which startThreads later submits to. When ready, the
     * status moves to 190, and the row is written only if it changed; the task then gets the
     * pending broadcast and joins DownloadQueue.
     */
    private boolean enqueue(ExecutorService executor) {
        if (this.executor == null) {
            this.executor = executor;
        }
        boolean isSuc = isReadyToStart();
        if (isSuc) {
            if (status != 190) {
                status = 190;
                ContentValues values = new ContentValues();
                values.put("status", status);
                context.getContentResolver().update(getContentUri(), values, null, null);
            }
            if (downloadInfo != null) {
                downloadInfo.mStatus = status;
            }
            broadcastAction("download_pending");
            DownloadQueue.getInstance().add(this);
        }
        return isSuc;
    }

    /**
     * Unknown size (0 or less) and WiFi always pass; on other links a null limit means no cap.
     * Example: 50 MB against a 20 MB mobile limit gives UNUSABLE_DUE_TO_SIZE.
     */
    private NetworkResult checkSize(int networkType) {
        if (totalBytes <= 0) {
            return NetworkResult.OK;
        }
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return NetworkResult.OK;
        }
        Long maxBytesOverMobile = systemInfo.getMaxBytesOverMobile();
        if (maxBytesOverMobile != null && totalBytes > maxBytesOverMobile) {
            return NetworkResult.UNUSABLE_DUE_TO_SIZE;
        }
        return NetworkResult.OK;
    }

    /**
     * Broader row write used after a MSG_WHAT_ERROR, adding path, mime type, hint and uri to the
     * status. For 194 only the in-memory lastModified moves, which is the base computeRetryTime
     * measures from.
     */
    private void saveFullStatus(String errorMsg) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("_data", filePath);
        values.put("mimetype", mimeType);
        if (status == 200) {
            values.put("lastmod", systemInfo.currentTimeMillis());
        }
        if (status == 194) {
            lastModified = systemInfo.currentTimeMillis();
        }
        values.put("numfailed", numFailed);
        values.put("method", method);
        values.put("hint", hint);
        values.put("uri", uri);
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }
        context.getContentResolver().update(getContentUri(), values, null, null);
    }

    /**
     * Persists progress and the range map, then calls notifyCompletion, so every status saved here
     * also produces its listener call and broadcast.
     */
    private void saveStatus(String errorMsg) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (status == 200) {
            values.put("lastmod", systemInfo.currentTimeMillis());
        }
        if (status == 194) {
            lastModified = systemInfo.currentTimeMillis();
        }
        values.put("current_bytes", currentBytes);
        // When the size was never known, a success records the downloaded count as the total, e.g.
        // currentBytes 7340 gives total_bytes 7340.
        if (totalBytes <= 0 && status == 200) {
            values.put("total_bytes", currentBytes);
        }
        values.put("numfailed", numFailed);
        values.put("method", method);
        // The map is kept only when ranges can be resumed or the task is still running; otherwise
        // it is blanked, so the next start probes and downloads from scratch.
        if (isSupportRange || status == 192) {
            values.put("threads_msg", ThreadMessages.encode(threadInfos));
        } else {
            values.put("threads_msg", "");
            if (threadInfos != null) {
                threadInfos.clear();
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }
        context.getContentResolver().update(getContentUri(), values, null, null);
        notifyCompletion(errorMsg);
    }

    // Any status outside the running, success, waiting, paused and cancelled set counts as an error
    private boolean isErrorStatus(int status) {
        return status != 192
                && status != 200
                && status != 194
                && status != 193
                && status != 195
                && status != 490
                && status != 499
                && status != 198
                && status != 190;
    }

    /**
     * Removes the partial file only for statuses Downloads.Impl treats as errors, and only when a
     * path is known.
     */
    private void deleteFileOnFailure() {

        if (filePath != null && Downloads.Impl.isStatusError(status)) {
            new File(filePath).delete();
        }
    }

    /**
     * Only public-API tasks honour the roaming flag; others may always roam.
     */
    private boolean isRoamingAllowed() {
        if (isPublicApi) {
            return allowRoaming;
        } else {
            return true;
        }
    }

    /**
     * Requires threadInfos to be non-null and the executor to be set by enqueue. A range whose
     * downloaded count covers endByte − startByte is marked 200 and skipped, e.g. start 0, end
     * 1000, downloaded 1000; every other range is marked 192 and submitted.
     */
    private void startThreads() {
        for (ThreadMessages.ThreadInfo threadInfo : threadInfos) {
            if (threadInfo.downloadedBytes >= threadInfo.endByte - threadInfo.startByte && threadInfo.downloadedBytes > 0 && threadInfo.endByte > 0) {
                threadInfo.status = 200;
            } else {
                threadInfo.status = 192;
                DownloadThread wrapped = wrap(DownloadThreadFactory.create(context, systemInfo, this, DownloadResources.get(context), threadInfo));
                executor.submit(wrapped);
            }
        }
    }

    /**
     * Stores the probe results and the new range plan before any range thread starts, so a restart
     * can resume from this map.
     */
    private void saveThreadInfo() {
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        values.put("hint", hint);
        if (etag != null) {
            values.put("etag", etag);
        }
        if (mimeType != null) {
            values.put("mimetype", mimeType);
        }
        values.put("is_support_range", isSupportRange);
        values.put("total_bytes", totalBytes);
        values.put("uri_location", uriLocation);
        values.put("threads_msg", ThreadMessages.encode(threadInfos));
        context.getContentResolver().update(getContentUri(), values, null, null);
    }

    /**
     * A control value of 1 blocks the task first. Statuses 0, 190 and 192 are ready, 194 waits out
     * the retry time, 195 and 196 need a usable network, 198 is never ready, and 199 depends on
     * DeviceState. Any status not listed, such as 200 or 193, returns false.
     */
    private boolean isReadyToStart() {
        boolean result = false;
        // control 1 means the download was paused
        if (control == 1) {
            return result;
        }
        switch (status) {
            case 0:
            case 190:
            case 192:
                result = true;
                break;
            case 194:
                long now = systemInfo.currentTimeMillis();
                // Example: lastModified 10,000 plus a delay of 5,000 gives 15,000, so the task is
                // ready only once now reaches 15,000.
                long when = computeRetryTime(now);
                if (when <= now) {
                    result = true;
                }
                break;
            case 195:
            case 196:
                NetworkResult checkNetworkResult = checkNetwork();
                if (checkNetworkResult != NetworkResult.OK) {
                    result = false;
                    break;
                } else {
                    result = true;
                }
                break;
            case 198:
                result = false;
                break;
            case 199:
                result = DeviceState.isReady(context);
                break;
        }
        return result;
    }

    /**
     * No failures means retry now. A positive server delay is used as is; otherwise the fallback
     * grows with the failure count. Example: fallback 30, jitter 500, numFailed 2 gives 30 × 1500
     * × 2 = 90,000 added to lastModified.
     */
    public long computeRetryTime(long now) {
        if (numFailed == 0) {
            return now;
        }
        long retryTime;
        if (method > 0) {
            retryTime = lastModified + method;
        } else {
            long normalizedRetryTime = DownloadConfig.getFallbackTimeout() * (jitter + 1000) * numFailed;
            retryTime = lastModified + normalizedRetryTime;
        }
        return retryTime;
    }

    /**
     * Read-only view over the list filled by TaskLoader.
     */
    public Collection<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * Outcomes of checkNetwork and checkSize; callers here treat every value but OK as not
     * startable.
     */
    public enum NetworkResult {
        OK,
        NO_CONNECTION,
        UNUSABLE_DUE_TO_SIZE,
        RECOMMENDED_UNUSABLE_DUE_TO_SIZE,
        CANNOT_USE_ROAMING,
        TYPE_DISALLOWED_BY_REQUESTOR,
        BLOCKED
    }

    /**
     * Reads whatever row the given cursor is positioned on, so the caller must move it first; a
     * missing column throws from getColumnIndexOrThrow.
     */
    public static class TaskLoader {
        private Cursor cursor;
        private ContentResolver resolver;

        public TaskLoader(ContentResolver resolver, Cursor cursor) {
            this.resolver = resolver;
            this.cursor = cursor;
        }

        /**
         * Empty strings become null, so the later null checks, such as for cookies and referer,
         * also skip empty values.
         */
        private String getStringColumn(String columnName) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
            return TextUtils.isEmpty(value) ? null : value;
        }

        private void addHeader(DownloadTask task, String header, String value) {
            task.headers.add(Pair.create(header, value));
        }

        private Integer getIntColumn(String columnName) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        }

        private Long getLongColumn(String columnName) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        }

        /**
         * Rebuilds the header list from the row's "headers" sub-URI. Any exception while reading
         * them is swallowed, leaving the headers read so far, and the Cookie and Referer headers
         * are still appended afterwards.
         */
        private void loadHeaders(DownloadTask task) {
            task.headers.clear();
            Uri headersUri = Uri.withAppendedPath(task.getContentUri(), "headers");
            Cursor headerCursor = resolver.query(headersUri, null, null, null, null);
            try {
                int headerIndex = headerCursor.getColumnIndexOrThrow("header");
                int valueIndex = headerCursor.getColumnIndexOrThrow("value");
                for (headerCursor.moveToFirst(); !headerCursor.isAfterLast(); headerCursor.moveToNext()) {
                    addHeader(task, headerCursor.getString(headerIndex), headerCursor.getString(valueIndex));
                }
            } catch (Exception e) {
            } finally {
                if (headerCursor != null) {
                    try {
                        headerCursor.close();
                    } catch (Exception e) {
                    }
                }
            }

            if (task.cookies != null) {
                addHeader(task, "Cookie", task.cookies);
            }

            if (task.referer != null) {
                addHeader(task, "Referer", task.referer);
            }
        }

        /**
         * Order matters: loadFields sets taskId, which getContentUri in loadHeaders needs.
         */
        public DownloadTask build(Context context, SystemFacade systemFacade, DownloadListener wrapper) {
            DownloadTask task = new DownloadTask(context, systemFacade, wrapper);
            loadFields(task);
            loadHeaders(task);
            return task;
        }

        /**
         * Refreshes the row-owned fields on an existing task without overwriting state the handler
         * owns. The file path is kept while the task runs (192), and status is kept while it is
         * 190, 192 or 200, so a stale row can't undo an in-memory transition.
         */
        public void updateFields(DownloadTask task) {
            task.control = getIntColumn("control");
            task.deleted = getIntColumn("deleted") == 1;
            task.allowedNetworkTypes = getIntColumn("allowed_network_types");
            task.scanned = getIntColumn("scanned");
            task.visibility = getIntColumn("visibility");
            task.title = getStringColumn("title");
            task.hint = getStringColumn("hint");
            task.numFailed = getIntColumn("numfailed");
            if (task.status != 192) {
                String filePath = getStringColumn("_data");
                if (!TextUtils.isEmpty(filePath)) {
                    task.filePath = filePath;
                }
            }
            if (task.status != 190 && task.status != 192 && task.status != 200) {
                task.status = getIntColumn("status");
            }

            if (task.downloadInfo != null) {
                task.downloadInfo.updateValues(task);
            }
        }

        /**
         * Full copy of the row into a fresh task, used by build.
         */
        public void loadFields(DownloadTask task) {
            task.taskId = getLongColumn("_id");
            task.uri = getStringColumn("uri");
            task.noIntegrity = getIntColumn("no_integrity") == 1;
            task.hint = getStringColumn("hint");
            task.filePath = getStringColumn("_data");
            task.mimeType = getStringColumn("mimetype");
            task.destination = getIntColumn("destination");
            task.visibility = getIntColumn("visibility");
            task.status = getIntColumn("status");
            task.numFailed = getIntColumn("numfailed");
            // Keeps only the low 28 bits of the stored value.
            task.method = getLongColumn("method") & 268435455L;
            // Runs only while lastModified is still 0, so a repeated load keeps the in-memory time
            // and start point.
            if (task.lastModified == 0L) {
                task.startTime = task.lastModified = getLongColumn("lastmod");
            }
            task.notificationExtras = getStringColumn("notificationextras");
            task.cookies = getStringColumn("cookiedata");
            task.userAgent = getStringColumn("useragent");
            task.referer = getStringColumn("referer");
            task.totalBytes = getLongColumn("total_bytes");
            task.currentBytes = getLongColumn("current_bytes");
            task.etag = getStringColumn("etag");
            task.uid = getIntColumn("uid");
            task.scanned = getIntColumn("scanned");
            task.deleted = getIntColumn("deleted") == 1;
            task.mediaProviderUri = getStringColumn("mediaprovider_uri");
            task.isPublicApi = getIntColumn("is_public_api") != 0;
            task.allowedNetworkTypes = getIntColumn("allowed_network_types");
            task.allowRoaming = getIntColumn("allow_roaming") != 0;
            task.title = getStringColumn("title");
            task.description = getStringColumn("description");
            task.bypassRecommendedSizeLimit = getIntColumn("bypass_recommended_size_limit");
            String threadsMsg = getStringColumn("threads_msg");
            // The saved range map is decoded with the existing list passed in; an empty column
            // arrives as null after getStringColumn.
            task.threadInfos = ThreadMessages.decode(task.threadInfos, threadsMsg);
            task.isSupportRange = getIntColumn("is_support_range") == 1;

            synchronized (this) {
                task.control = getIntColumn("control");
            }

            // Created last so the snapshot sees every field loaded above.
            task.downloadInfo = new DownloadInfo(task);
        }
    }

    /**
     * Only posts a tick; the handler recomputes progress from all ranges, so the given range isn't
     * carried.
     */
    public void onProgress(ThreadMessages.ThreadInfo threadInfo) {
        messageHandler.sendEmptyMessage(MSG_WHAT_PROGRESS);
    }

    /**
     * Carries the status in arg1, the code in arg2 and the message text in obj for MSG_WHAT_ERROR.
     */
    public void sendErrorMessage(int status, int code, String throwable) {
        messageHandler.sendMessage(messageHandler
                .obtainMessage(MSG_WHAT_ERROR, status, code, throwable));
    }

    /**
     * The range's state travels in the bundle so the handler reads the status and HTTP code; the
     * message text rides in obj.
     */
    public void sendStatusChange(ThreadMessages.ThreadInfo threadInfo, String throwable) {
        Message statusMessage = messageHandler.obtainMessage(MSG_WHAT_STATUS_CHANGE, throwable);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_change_bean", threadInfo);
        statusMessage.setData(bundle);
        messageHandler.sendMessage(statusMessage);
    }

    /**
     * Triggers MSG_WHAT_INIT, which plans the ranges from totalBytes and currentBytes.
     */
    public void sendInitMessage() {
        messageHandler.sendEmptyMessage(MSG_WHAT_INIT);
    }

    /**
     * Holding this task's monitor, a task already queued or still probing counts as started
     * without a second enqueue, so repeated calls don't queue it twice.
     */
    public boolean start3(ExecutorService executor) {
        boolean started;
        synchronized (DownloadTask.this) {
            if (!DownloadQueue.getInstance().contains(taskId) && !infoFetching) {
                started = enqueue(executor);
            } else {
                started = true;
            }
        }
        return started;
    }

    /**
     * Asks for a scan only for successful, unscanned downloads with destination 4, checked and
     * requested under this task's monitor.
     */
    public boolean dispatch(DownloadScanner downloader) {
        boolean dispatched = false;
        synchronized (this) {
            dispatched = isDownloadable();
            if (dispatched) {
                downloader.requestScan(this);
            }
        }
        return dispatched;
    }

    /**
     * Completed tasks never need waking, non-194 tasks can run now, and 194 waits for the rest of
     * the retry delay. Example: now 1000, retry at 4000 returns 3000.
     */
    public long getWaitTime(long now) {
        if (Downloads.Impl.isStatusCompleted(status)) {
            return Long.MAX_VALUE;
        } else if (status != 194) {
            return 0;
        } else {
            long when = computeRetryTime(now);
            if (when <= now) {
                return 0;
            } else {
                return when - now;
            }
        }
    }

    /**
     * Checks in order: connection present, not blocked, roaming permitted, then type and size
     * through checkNetworkAllowed.
     */
    public NetworkResult checkNetwork() {
        NetworkInfo networkInfo = systemInfo.getActiveNetworkInfo(uid);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkResult.NO_CONNECTION;
        }
        if (NetworkInfo.DetailedState.BLOCKED.equals(networkInfo.getDetailedState())) {
            return NetworkResult.BLOCKED;
        }
        if (systemInfo.isNetworkRoaming() && !isRoamingAllowed()) {
            return NetworkResult.CANNOT_USE_ROAMING;
        }
        return checkNetworkAllowed(networkInfo.getType());
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(Downloads.Impl.getContentUri(context), taskId);
    }

    /**
     * True only for a successful download that is unscanned and has destination 4.
     */
    boolean isDownloadable() {
        return scanned == 0 && destination == 4 && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Without saved ranges, the network is checked and a probe thread started, with infoFetching
     * set; otherwise the saved ranges resume. Both paths then mark the task 192, write it and
     * broadcast "download_start". A failed network check posts error 495 and returns before that
     * write.
     */
    void startDownload() {
        if (threadInfos == null || threadInfos.size() == 0) {
            NetworkResult networkResult = checkNetwork();
            if (networkResult != NetworkResult.OK) {
                sendErrorMessage(495, -1, "network unavailable");
                return;
            } else {
                infoFetching = true;
                new DownloadProbeThread(context, this, DownloadResources.get(context)).start();
            }
        } else {
            startThreads();
        }
        ContentValues values = new ContentValues();
        values.put("threads_msg", ThreadMessages.encode(threadInfos));
        status = 192;
        values.put("status", status);
        context.getContentResolver().update(getContentUri(), values, null, null);
        if(downloadInfo != null) {
            downloadInfo.mStatus = status;
        }
        broadcastAction("download_start");
    }

    /**
     * Restricted to this app's package, and always carries the current downloadInfo snapshot.
     */
    void broadcastAction(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("extra_download_task_wrapper", downloadInfo);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Message codes shared by the send methods above and messageHandler.
     */
    private static final int MSG_WHAT_PROGRESS = 2;
    private static final int MSG_WHAT_INIT = 3;
    private static final int MSG_WHAT_ERROR = 4;
    private static final int MSG_WHAT_STATUS_CHANGE = 1;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the task, one message at a time. Cases ending in break fall through to
     * DownloadQueue.remove; cases that return leave the task queued.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean done = false;
            switch (msg.what) {
                case MSG_WHAT_STATUS_CHANGE: {
                    ThreadMessages.ThreadInfo threadInfo = (ThreadMessages.ThreadInfo) msg.getData().getSerializable("status_change_bean");
                    if (threadInfo == null) {
                        return;
                    }
                    if (downloadInfo != null) {
                        downloadInfo.mHttpCode = threadInfo.httpCode;
                    }
                    int accStatus = threadInfo.status;
                    String msg1 = (String) msg.obj;
                    // These range statuses are adopted by the whole task at once. The row is saved
                    // only when the status changes, and pending status messages from other ranges
                    // are dropped.
                    if (accStatus == 193
                            || accStatus == 490
                            || accStatus == 195
                            || accStatus == 499
                            || accStatus == 198
                            || accStatus == 199) {
                        if (status != accStatus) {
                            status = accStatus;
                            saveStatus(msg1);
                        }
                        messageHandler.removeMessages(MSG_WHAT_STATUS_CHANGE);
                    } else {
                        // Errors and 194 count as failures, and a positive retryAfter replaces the
                        // retry delay. Reaching the getMaxConcurrent count forces 496, deletes the
                        // file, saves and removes the task from the queue.
                        if (isErrorStatus(accStatus) || accStatus == 194) {
                            numFailed++;
                            if (threadInfo.retryAfter > 0) {
                                method = threadInfo.retryAfter;
                            }
                            if (numFailed >= DownloadConfig.getMaxConcurrent(context)) {
                                if (status != 496) {
                                    status = 496;
                                    deleteFileOnFailure();
                                    saveStatus(msg1);
                                }
                                messageHandler.removeMessages(MSG_WHAT_STATUS_CHANGE);
                                break;
                            }
                        }
                        // Aggregates range states. Examples: 200, 192, 194 gives 192 because
                        // running wins; 200, 194, 200 gives 194; all 200 gives 200.
                        if (threadInfos == null) {
                            return;
                        } else {
                            int failedCount = 0;
                            boolean hasFailed = false;
                            boolean allSuccess = true;
                            boolean isAnyRunning = false;
                            for (ThreadMessages.ThreadInfo info : threadInfos) {
                                if (info.status != 200) {
                                    allSuccess = false;
                                }
                                if (isErrorStatus(info.status)) {
                                    hasFailed = true;
                                    failedCount++;
                                }
                                // Reached only at the last range when every range is an error; the
                                // task then takes that range's status.
                                if (failedCount == threadInfos.size()) {
                                    status = info.status;
                                    done = true;
                                    break;
                                }
                                if (info.status == 194) {
                                    hasFailed = true;
                                }
                                if (info.status == 192) {
                                    isAnyRunning = true;
                                }
                            }
                            // allSuccess excludes running and failed ranges, so a 200 set here is
                            // never overwritten below.
                            if (!done) {
                                if (allSuccess) {
                                    status = 200;
                                }
                                if (isAnyRunning) {
                                    status = 192;
                                } else if (hasFailed) {
                                    status = 194;
                                }
                            }
                            deleteFileOnFailure();
                            saveStatus(msg1);
                            // While ranges still run, the task stays queued and later status
                            // messages are kept.
                            if (status == 192) {
                                return;
                            }
                            messageHandler.removeMessages(MSG_WHAT_STATUS_CHANGE);
                        }
                    }
                    break;
                }
                // Sums every range's counter and writes only when more than 1 s and more than 4096
                // bytes have passed since the last write. Example: 3000 new bytes after 2 s causes
                // no write.
                case MSG_WHAT_PROGRESS: {
                    if (threadInfos == null) {
                        return;
                    }
                    long currentBytes = 0;
                    for (ThreadMessages.ThreadInfo info : threadInfos) {
                        currentBytes += info.downloadedBytes;
                    }
                    DownloadTask.this.currentBytes = baseBytes + currentBytes;
                    // The progress broadcast goes out only with this throttled write.
                    if (System.currentTimeMillis() - lastProgressTime > 1000
                            && (DownloadTask.this.currentBytes - lastSavedBytes) > 4096) {
                        ContentValues values = new ContentValues();
                        values.put("threads_msg", ThreadMessages.encode(threadInfos));
                        values.put("current_bytes", DownloadTask.this.currentBytes);
                        context.getContentResolver().update(getContentUri(), values, null, null);
                        if (downloadInfo != null) {
                            downloadInfo.mTotalByte = totalBytes;
                            downloadInfo.mCurrentByte = DownloadTask.this.currentBytes;
                            downloadInfo.mFileName = filePath;
                        }
                        broadcastAction("download_progress_changed");
                        lastProgressTime = System.currentTimeMillis();
                        lastSavedBytes = DownloadTask.this.currentBytes;
                    }
                    return;
                }
                // Handles failures reported through sendErrorMessage. A retryable code with no
                // network gives 195; otherwise the failure is counted, and below the
                // getMaxConcurrent count the task waits as 194. Example: limit 3 and numFailed
                // going from 2 to 3 falls through to the reported code.
                case MSG_WHAT_ERROR: {
                    int errorCode = msg.arg1;
                    int errorMethod = msg.arg2;
                    String throwable = (String) msg.obj;
                    if (downloadInfo != null) {
                        downloadInfo.mHttpCode = errorMethod;
                        downloadInfo.mFailedMsg = throwable;
                    }
                    infoFetching = false;
                    // infoFetching is cleared before this so start3 may queue the task again.
                    if (DownloadThread.isRetryable(errorCode)) {
                        if (checkNetwork() != NetworkResult.OK) {
                            status = 195;
                        } else {
                            numFailed++;
                            if (numFailed < DownloadConfig.getMaxConcurrent(context)) {
                                status = 194;
                                done = true;
                            }
                        }
                    }
                    // Non-retryable codes, and retryable ones past the limit, store the reported
                    // code itself as the status.
                    if (!done && status != 195) {
                        status = errorCode;
                    }
                    // Writes the broader row first, then notifies; this path doesn't go through
                    // saveStatus.
                    saveFullStatus(throwable);
                    notifyCompletion(throwable);
                    break;
                }
                case MSG_WHAT_INIT: {
                    // Bytes already held before the split become the base for progress totals,
                    // unless the single range below restarts from byte zero.
                    baseBytes = currentBytes;
                    infoFetching = false;
                    threadInfos = new ArrayList<>();
                    // Remaining bytes divided by the count from getNetworkType. Example: total
                    // 10,000,000, current 1,000,000, count 3 gives 3,000,000 per range.
                    long averageSize = (totalBytes - currentBytes)
                            / DownloadConfig.getNetworkType(context);
                    // Split into ranges only when the server supports ranges and the file is larger than 5 MiB
                    if (isSupportRange
                            && averageSize > 0
                            && totalBytes > 5242880L) {
                        // With those numbers the ranges are 1,000,000–3,999,999,
                        // 4,000,000–6,999,999 and 7,000,000–10,000,000, so the last range also
                        // absorbs the division remainder.
                        for (int i = 0; i < DownloadConfig.getNetworkType(context); i++) {
                            ThreadMessages.ThreadInfo threadInfo = new ThreadMessages.ThreadInfo();
                            threadInfo.startByte = currentBytes + i * averageSize;
                            threadInfo.endByte = i == DownloadConfig.getNetworkType(context) - 1 ?
                                    totalBytes :
                                    currentBytes + (i + 1) * averageSize - 1;
                            threadInfo.index = i;
                            threadInfo.status = 192;
                            threadInfos.add(threadInfo);
                        }
                    } else {
                        // Small files or servers without range support get one range over the
                        // whole file from byte zero.
                        ThreadMessages.ThreadInfo threadInfo = new ThreadMessages.ThreadInfo();
                        baseBytes = 0L;
                        threadInfo.startByte = 0;
                        threadInfo.endByte = totalBytes;
                        threadInfo.index = 0;
                        threadInfo.status = 192;
                        threadInfos.add(threadInfo);
                    }
                    // The plan is saved before starting, and lastSavedBytes reset so the progress
                    // throttle counts from zero again.
                    saveThreadInfo();
                    lastSavedBytes = 0;
                    // Cancelled (490) or deleted tasks keep the saved plan but start no ranges and
                    // leave the queue.
                    if (status != 490 && !deleted) {
                        startThreads();
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
            // Every case that ends in break removes the task from DownloadQueue.
            DownloadQueue.getInstance().remove(taskId);
        }
    };

    private List<Object> pendingObjects = null;

    // The single-file download: one GET of url saved to filePath, reported to the callbacks or by
    // broadcast (taskType 0 or other).


    HttpClient client;
    /**
     * Target address of the single-GET path, also the key under which tasks holds this task.
     */
    String url;
    int taskType;
    /**
     * Shared map from url to task; download removes this task's entry when it finishes, whether or
     * not it succeeded.
     */
    Map<String,DownloadTask> tasks;

    /**
     * Remote listeners notified only when taskType is 0.
     */
    final RemoteCallbackList<DownloadCallback> callbacks = new RemoteCallbackList<DownloadCallback>();
    
    /**
     * Sets only the fields the single-GET path reads; a null mainCallback is simply not
     * registered.
     */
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

    /**
     * Result codes: 1 for a saved non-empty file, -1 for a thrown exception or a failed write, -2
     * when the response has no entity or status line, or isn't 2xx.
     */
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
            // The finally block runs on both outcomes, so the map entry is removed and listeners
            // hear of every result.
            tasks.remove(url);
        	if (taskType == 0) {
        		// Notify all registered callbacks
        		final int count = callbacks.beginBroadcast();
        		if (count > 0) {
        			// Walks the broadcast items from the last index down; an exception from one
        			// callback is ignored so the rest still receive onFinished.
        			for (int i = count; i > 0; i--) {
        			    try {
        			        callbacks.getBroadcastItem(i - 1).onFinished(url, filePath, result);
        			    } catch(Exception e) {
                        }
        			}
        		}

        		callbacks.finishBroadcast();
        		// After kill the list accepts no new registrations, so addCallback cannot reach
        		// this task once it has reported.
        		callbacks.kill();
        	} else {
        		// For other task types the outcome goes out as a broadcast carrying url, path,
        		// type and result.
        		Intent intent = new Intent("apus.intent.action.F_D");
        		intent.putExtra("u", url);
        		intent.putExtra("t", filePath);
            	intent.putExtra("g", taskType);
        		intent.putExtra("r", result);
                BroadcastHelper.getInstance(context).sendBroadcast(intent);
        	}
        }
    }

    /**
     * Writes to a ".tmp" sibling first and replaces the target only after a complete copy, so a
     * failed copy leaves any earlier file in place.
     */
    int saveResponse(HttpResponse response) throws IOException {
        int result = -2;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    int statusCode = statusLine.getStatusCode();
                    // Only 2xx responses are saved; a gzipped body is decoded while copying.
                    if (statusCode >= 200 && statusCode < 300) {
                        boolean gzipped = HttpClientFactory.isGzipped(response);
                        InputStream in = gzipped ?
                                new GZIPInputStream(entity.getContent()) : entity.getContent();
                        final String tmpPath = filePath + ".tmp";
                        File tmpFile = new File(tmpPath);
                        boolean writeOk = AssetUtils.copyToFile(in, tmpFile);
                        result = -1;
                        if (writeOk) {
                            File targetFile = new File(filePath);
                            // The old target is removed first so the rename can take its place.
                            targetFile.delete();
                            if (tmpFile.renameTo(targetFile)) {
                                // An empty body still gives -1: the copy and rename succeed, but
                                // length 0 fails this check.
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

                // Runs for every response with an entity, including non-2xx ones, to release the
                // rest of the body.
                entity.consumeContent();
            }
        }

        return result;
    }
}
