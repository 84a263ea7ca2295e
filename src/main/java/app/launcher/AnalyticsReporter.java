/*
 * Sends analytics data to a server on TaskRunner.executor and hands an integer result code back
 * through Callback. reportEvents, reportBundle and reportCustom each have their own AtomicBoolean
 * gate, so a call made while one of the same kind is still running is turned away.
 * reportEventsIfAllowed has no gate and is skipped when EventLogger.checkUrls returns true. Each
 * path builds a request, runs it synchronously on the worker thread through RequestLoader.execute,
 * and passes ParseResult.code to the callback. The worker clears the bundle and custom gates after
 * its callback; the events gate is read and written from outside through isSending and setSending.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.alex.analytics.biz.core.domain.AppEvent;

public class AnalyticsReporter {
    /**
     * Gate for reportEvents; once set, further reportEvents calls are refused until
     * setSending(false) is called.
     */
    private AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Gate for reportBundle, set on entry and cleared by the worker after its callback returns.
     */
    private AtomicBoolean sendingBundle = new AtomicBoolean(false);
    /**
     * Gate for reportCustom, set on entry and cleared by the worker after its callback returns.
     */
    private AtomicBoolean sendingCustom = new AtomicBoolean(false);

    /**
     * Shared by every RequestLoader that is given a progress callback here, so progress reports
     * are discarded.
     */
    static NoOpCallback noOpCallback = new NoOpCallback();

    /**
     * Instances are created only through newInstance, and each one carries its own set of gates.
     */
    private AnalyticsReporter() {

    }

    public static AnalyticsReporter newInstance() {
        return new AnalyticsReporter();
    }

    /**
     * Sends a batch of events built from commonInfo and calls back with the loader's result code.
     * A call made while the gate is set gets -11 at once and does no network work.
     */
    public void reportEvents(final List<AppEvent> events, final AdInfo info, final org.alex.analytics.biz.core.domain.d commonInfo, final Callback callback) {
        // The compareAndSet lets only one caller pass at a time. A rejected call invokes the
        // callback on the caller's thread and records status 6.
        if (!sending.compareAndSet(false, true)) {
            callback.onResult(-11);
            Analytics2.recordStatus(6);
            return;
        }
        sending.set(true);
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsPayload payload = new AnalyticsPayload(events, null,
                        commonInfo.c(), commonInfo.d());
                Context context = TrackerEnvironment.getContext();
                AnalyticsRequest request = new AnalyticsRequest(context, info,
                        payload, commonInfo.e());

                RequestLoader loader = new RequestLoader<>(context,
                        request, new ConfigDecoder(context, payload));
                loader.setCallback(noOpCallback);
                // execute blocks the worker thread until the request has been sent and its
                // response parsed by ConfigDecoder.
                ParseResult result = loader.execute();
                // A code of 0 is the only success value; any other code is reported as status 5
                // below.
                boolean success = result.code == 0;
                // Lazy one-time setup done after the send attempt, whether it succeeded or failed.
                if (!PayloadValidator.isInitialized()) {
                    PayloadValidator.initialize();
                }
                if (!success) {
                    Bundle extras = new Bundle();
                    // The failing code travels in the extras under "result_code_l", so status 5
                    // records can be told apart by cause.
                    extras.putInt("result_code_l", result.code);
                    Analytics2.recordStatusWithExtras(5, extras);
                }
                // The callback runs on the executor thread, not on the thread that called
                // reportEvents.
                callback.onResult(result.code);
            }
        });
    }

    /**
     * Sends a Bundle together with freshly collected device information. While another bundle send
     * is running, the call returns without invoking the callback.
     */
    public void reportBundle(final Bundle bundle, final AdInfo info, final Callback
            callback) {
        if (!sendingBundle.compareAndSet(false, true)) return;
        sendingBundle.set(true);
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = TrackerEnvironment.getContext();
                // No event list here; the payload carries only the bundle, the DeviceInfos
                // snapshot and 0 as its last field.
                AnalyticsPayload payload = new AnalyticsPayload(null, bundle,
                        DeviceInfos.collect(context), 0);
                AnalyticsRequest request = new AnalyticsRequest(context, info,
                        payload);
                RequestLoader loader = new RequestLoader<>(context,
                        request, new ConfigDecoder(context, payload));
                loader.setCallback(noOpCallback);
                ParseResult result = loader.execute();
                int code = result.code;
                callback.onResult(code);
                // The gate is reopened only after the callback returns, so a callback that throws
                // leaves later bundle reports refused.
                sendingBundle.set(false);
            }
        });
    }

    /**
     * Uploads one custom event's category and data with the given type fields. The AdInfo comes
     * from commonInfo, and the response is parsed by BooleanStatusParser. A call made while one is
     * running returns silently.
     */
    public void reportCustom(final CustomEvent event, final org.alex.analytics.biz.core.domain.d commonInfo, final String customType, final int type, final Callback
            callback) {
        if (sendingCustom.get()) return;
        sendingCustom.set(true);
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = TrackerEnvironment.getContext();
                AdInfo info = commonInfo.m().h();
                LogUploadBody request = new LogUploadBody(event.getCategory(),
                        event.getData(), customType, type, info);
                // Unlike the other paths, this loader gets no progress callback.
                ParseResult result = new RequestLoader<>(context,
                        request, new BooleanStatusParser()).execute();
                int code = result.code;
                callback.onResult(code);
                sendingCustom.set(false);
            }
        });
    }

    /**
     * Sends events with device info collected on the worker. It is skipped, with status 7 recorded
     * and no callback, when EventLogger.checkUrls reports true for adInfo.
     */
    public void reportEventsIfAllowed(final List<AppEvent> events, final AdInfo adInfo, final Callback callback) {
        if (EventLogger.checkUrls(adInfo)) {
            Analytics2.recordStatus(7);
            return;
        }
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = TrackerEnvironment.getContext();
                AnalyticsPayload payload = new AnalyticsPayload(events, null,
                        DeviceInfos.collect(context), 0);
                AnalyticsRequest request = new AnalyticsRequest(context,
                        adInfo, payload);
                RequestLoader loader = new RequestLoader<>(context, request,
                        new ConfigDecoder(context, payload));
                loader.setCallback(noOpCallback);
                ParseResult result = loader.execute();
                int code = result.code;
                callback.onResult(code);
            }
        });
    }

    public boolean isSending() {
        return sending.get();
    }

    /**
     * Lets callers reopen the events gate; reportEvents sets this flag but does not clear it
     * itself.
     */
    public void setSending(boolean sending) {
        this.sending.set(sending);
    }

    public boolean isSendingCustom() {
        return sendingCustom.get();
    }

    public void setSendingCustom(boolean sendingCustom) {
        this.sendingCustom.set(sendingCustom);
    }

    /**
     * Receives the loader's result code, or -11 when reportEvents is refused.
     */
    public interface Callback {
        void onResult(int code);
    }

    static class NoOpCallback extends BaseCallback {
        @Override
        public void onProgress(String href, long completed) {

        }
    }
}
