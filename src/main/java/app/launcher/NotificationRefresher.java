/*
 * Schedules refreshes of the tools notification on the main thread and merges bursts of requests.
 * Each kind of refresh then runs once, 500 ms after the latest request for it. Controller events
 * from the listener and calls relayed by ToolsNotificationManager both become message codes that
 * RefreshHandler turns into calls on the owning manager. The listening flag keeps the listener
 * registered at most once at a time. destroy unregisters it and detaches the handler, so no queued
 * message reaches the owner afterwards.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NotificationRefresher {

    private final Context context;
    private final RefreshHandler handler;
    private boolean listening = false;
    private final TorchController.TorchListener listener;

    NotificationRefresher(Context context, ToolsNotificationManager owner) {
        this.context = context;
        handler = new RefreshHandler(owner);
        // onFailed and onOpened schedule a Wi-Fi row refresh, and onResumed and onToggled schedule
        // a torch row refresh; the remaining callbacks are ignored.
        listener = new TorchController.TorchListener() {
            @Override
            public void onFailed(String s) {
                NotificationRefresher.this.requestWifiUpdate();
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
                NotificationRefresher.this.requestTorchUpdate();
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onOpened() {
                NotificationRefresher.this.requestWifiUpdate();
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLevelChanged(int i) {
            }

            @Override
            public void onToggled(boolean on) {
                NotificationRefresher.this.requestTorchUpdate();
            }
        };
    }

    void setListening(boolean shouldListen) {
        // The argument only decides whether a full refresh is queued; the listener is registered
        // either way.
        if (shouldListen) {
            requestFullUpdate();
        }
        registerListener();
    }

    void stopListening() {
        unregisterListener();
    }

    void requestBatteryUpdate() {
        // Removing the pending message first turns this into a debounce: three calls 100 ms apart
        // produce one battery refresh, 500 ms after the third call.
        handler.removeMessages(105);
        handler.sendEmptyMessageDelayed(105, 500L);
    }

    void requestPartialUpdate() {
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 500L);
    }

    void requestFullUpdate() {
        // A full refresh redraws every row, so any queued partial refreshes are dropped instead of
        // running right after it.
        handler.removeMessages(104);
        handler.removeMessages(103);
        handler.removeMessages(102);
        handler.removeMessages(101);
        handler.removeMessages(105);
        handler.sendEmptyMessageDelayed(101, 500L);
    }

    void destroy() {
        unregisterListener();
        handler.detach();
    }

    private void registerListener() {
        if (!listening) {
            TorchControllerProvider.getController(context).addListener(listener);
            listening = true;
        }
    }

    private void unregisterListener() {
        if (listening) {
            TorchControllerProvider.getController(context).removeListener(listener);
            listening = false;
        }
    }

    private void requestWifiUpdate() {
        handler.removeMessages(104);
        handler.sendEmptyMessageDelayed(104, 500L);
    }

    private void requestTorchUpdate() {
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 500L);
    }

    /**
     * Static, so it holds no implicit reference to the refresher. It runs on the main looper, so
     * all of the owner's RemoteViews updates happen on the main thread.
     */
    static class RefreshHandler extends Handler {
        private ToolsNotificationManager owner;

        public RefreshHandler(ToolsNotificationManager owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        public void detach() {
            removeCallbacksAndMessages(null);
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After detach, a message that still arrives finds no owner; it is dropped and the
            // queue is emptied again.
            if (owner == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 101:
                    owner.refreshAll();
                    break;
                case 102:
                    owner.refreshResourceRows();
                    break;
                case 105:
                    owner.refreshBatteryRow();
                    break;
                case 103:
                    owner.refreshTorchRow();
                    break;
                case 104:
                    owner.refreshWifiRow();
                    break;
            }
        }
    }
}
