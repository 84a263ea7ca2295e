/*
 * Runs one radar load off the main thread. executeRadar reads a key and a network flag, fills a
 * new RadarState through the loader the key selects, waits while the helper is not ready, then
 * notifies the listener from the background thread. deliverResult reports again on the main thread
 * unless cancel was called, marks the helper done and clears its task. The helper and the listener
 * are held through SoftReferences, so either may be gone when needed, and the steps that use it
 * are skipped.
 */
package app.launcher;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;

public class RadarTask extends AsyncTask<Object, Void, RadarState> {
    private final Context context;
    private boolean cancelled;
    private final String TAG = "HelperRadar.task";

    private final SoftReference<RadarHelper> helperRef;
    private final SoftReference<KeyedHolder<RadarState>> listenerRef;

    public RadarTask(Context context, RadarHelper act, KeyedHolder<RadarState> listener) {
        this.context = context;
        helperRef = new SoftReference<>(act);

        listenerRef = new SoftReference<>(listener);
    }

    @Override
    protected RadarState doInBackground(Object[] params) {
        return executeRadar(params);
    }

    @Override
    protected void onPostExecute(RadarState result) {
        deliverResult(result);
    }

    protected RadarState executeRadar(Object... params) {
        RadarHelper helper = helperRef.get();
        RadarState dataContainer = new RadarState();
        // With fewer than two parameters, or a key other than 1, 2 or 3, the state stays empty but
        // still goes through the wait and both callbacks. params[0] and params[1] must be an
        // Integer and a Boolean, or these casts throw.
        if (params.length >= 2) {
            int key = (Integer) params[0];
            boolean network = (Boolean) params[1];
            switch (key) {
                case 1: {
                    if (helper != null) {
                        helper.setDone(false);
                    }
                    NearbyLocationTask loader = new NearbyLocationTask(context, dataContainer);
                    loader.setDataType(1);
                    loader.loadItems(network);
                    break;
                }
                case 2: {
                    ArrayRadarTask scenarioLoader = new ArrayRadarTask(context, dataContainer);
                    scenarioLoader.setDataType(2);
                    scenarioLoader.loadItems(network);
                    break;
                }
                case 3: {
                    CachedRadarTask loader = new CachedRadarTask(context, dataContainer);
                    loader.loadItems(network);
                    break;
                }
            }
        }

        if (helper != null && !helper.isReady()) {
            try {
                // Waits on the helper object's own monitor and checks ready again inside it. On an
                // interrupt, the catch block notifies one other waiter on that same monitor.
                synchronized (helper) {
                    if (!helper.isReady()) {
                        helper.wait();
                    }
                }
            } catch (InterruptedException e) {
                if (helper != null) {
                    synchronized (helper) {
                        helper.notify();
                    }
                }
            }
        }
        KeyedHolder<RadarState> listener = listenerRef.get();
        if (listener != null) {
            listener.onKeyedEvent(0, null, dataContainer);
        }

        return dataContainer;
    }

    protected void deliverResult(RadarState result) {
        RadarHelper helper = helperRef.get();
        KeyedHolder<RadarState> listener = listenerRef.get();
        if (listener != null && result != null && !cancelled) {
            // The code is 0 when the state holds items and −2147483647 (Integer.MIN_VALUE + 1)
            // when it is empty.
            listener.onKeyedResult(result.getCount() > 0 ? 0 : -2147483647,
                    null, result);
        }
        // This part runs whether or not the task was cancelled; only the listener callback above
        // depends on the cancel flag.
        if (helper != null) {
            helper.setDone(true);
            Object locker = helper.getLock();
            synchronized (locker) {
                locker.notify();
            }
        }
        //清理引用
        if (helper != null) {
            helper.task = null;
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

}
