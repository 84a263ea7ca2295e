/*
 * Sends analytics events in batches and starts further sends after each success. uploadEvents
 * returns early when tracking is disabled and builds a batch from the given events and the
 * session's store. It saves and reports that batch, or, if the batch is empty, falls back to
 * uploadPending, which reports the next stored record. Both callbacks stamp the session's upload
 * time and keep success and failure counters in Prefs. On success they remove the sent batch and
 * chain the next upload only when the record's key differs from the one stored under
 * "s_k_t_i_i_s".
 */
package app.launcher;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;

public class EventUploader {

    protected void uploadEvents(final org.alex.analytics.biz.core.domain.b appDomain, final BatchBuilder batchBuilder, final List<AppEvent> events, final UploadSession session, final int lastFailCount) {
        if (!AppSettings.isEnabled(TrackerEnvironment.getContext())) {
            return;
        }

        EventStore store = session.getStore();
        EventBatch batch = batchBuilder.createBatch(appDomain, store, events);

        if (batch.size() > 0) {
            uploadBatch(appDomain, batchBuilder, batch, session, lastFailCount);
        } else {
            uploadPending(session, lastFailCount);
        }
    }

    private void uploadBatch(final org.alex.analytics.biz.core.domain.b appDomain, final BatchBuilder batchBuilder, final EventBatch batch, final UploadSession session, final int lastFailCount) {
        final EventStore store = session.getStore();
        final AnalyticsReporter reporter = session.getReporter();
        final long batchId = store.saveBatch(batch);
        // A saveBatch result of -1 ends the upload here, so no callback runs and no counter
        // changes.
        if (batchId == -1) {
            return;
        }

        final List<AppEvent> eventsForReport;
        // Type 1 reports the first event list; any other type reports the second.
        if (batch.getType() == 1) {
            eventsForReport = batch.getFirstEvents();
        } else {
            eventsForReport = batch.getSecondEvents();
        }

        final List<AppEvent> events = eventsForReport;
        final org.alex.analytics.biz.core.domain.d record = store.loadRecord(batchId);
        AdInfo adInfo = session.getConfig().getAdInfo();
        reporter.reportEvents(eventsForReport, adInfo, record, new AnalyticsReporter.Callback() {

            @Override
            public void onResult(int result) {
                session.setLastUploadTime(System.currentTimeMillis());
                if (result == 0) {
                    // Success adds one to the "u_e_s_c" counter and resets the "u_e_f_c" failure
                    // count to 0.
                    Prefs.put("u_e_s_c", Prefs.get("u_e_s_c", 0L) + 1);
                    String lastKey = Prefs.get("s_k_t_i_i_s");
                    String lastMac = record.getKey();
                    Prefs.put("u_e_f_c", 0);

                    boolean removed = store.removeBatch(batchId, events);
                    reporter.setSending(false);

                    // Chaining needs both a removed batch and a new record key; the key is saved
                    // first, so the same key coming back stops the chain instead of repeating it.
                    if (removed && !lastMac.equals(lastKey)) {
                        Prefs.put("s_k_t_i_i_s", lastMac);
                        // A batch below the limit moves on to stored records; a batch at the limit
                        // builds another batch from the store with null events.
                        if (batch.size() < TrackerOption.MAX_EVENT_COUNT_FOR_UPLOAD.getMillis()) {
                            uploadPending(session, lastFailCount);
                        } else {
                            uploadEvents(appDomain, batchBuilder, null, session, lastFailCount);
                        }
                    }
                } else if (result == -2 || result == -3) {
                    // -2 and -3 delete the record and clear the sending flag, -11 deletes it but
                    // leaves the flag, and any other code only clears the flag; every failure
                    // stores lastFailCount + 1.
                    store.deleteRecord(record);
                    reporter.setSending(false);
                    Prefs.put("u_e_f_c", lastFailCount + 1);
                } else if (result == -11) {
                    store.deleteRecord(record);
                    Prefs.put("u_e_f_c", lastFailCount + 1);
                } else {
                    reporter.setSending(false);
                    Prefs.put("u_e_f_c", lastFailCount + 1);
                }
            }
        });
        store.releaseBatch(batchId);
    }

    protected void uploadPending(final UploadSession session, final int lastFailCount) {
        final EventStore store = session.getStore();
        final AnalyticsReporter reporter = session.getReporter();
        org.alex.analytics.biz.core.domain.d record = store.nextRecord();
        if (record != null) {
            final long batchId = record.getId();
            // Events are looked up by the record's batch id, while deletion, removal and release
            // use the record id.
            final List<AppEvent> events = store.loadEvents(record.getBatchId());
            if (events == null || events.size() <= 0) {
                // With no events, the batch is deleted and nothing is reported or chained.
                store.deleteBatch(batchId);
            } else {
                AdInfo adInfo = session.getConfig().getAdInfo();
                final org.alex.analytics.biz.core.domain.d rec = record;
                AnalyticsReporter.Callback callback = new AnalyticsReporter.Callback() {

                    @Override
                    public void onResult(int result) {
                        session.setLastUploadTime(System.currentTimeMillis());
                        if (result == 0) {
                            Prefs.put("u_e_s_c", Prefs.get("u_e_s_c", 0L) + 1);
                            String lastKey = Prefs.get("s_k_t_i_i_s");
                            String lastMac = rec.getKey();
                            Prefs.put("u_e_f_c", 0);

                            boolean removed = store.removeBatch(batchId, events);
                            reporter.setSending(false);
                            if (removed && !lastMac.equals(lastKey)) {
                                Prefs.put("s_k_t_i_i_s", lastMac);
                                // The fail count was just reset, so the chained call starts again
                                // from 0.
                                uploadPending(session, Prefs.get("u_e_f_c", 0));
                            }
                        } else if (result == -2 || result == -3) {
                            // Unlike uploadBatch, failures here keep the record, and -11 again
                            // leaves the sending flag set.
                            Prefs.put("u_e_f_c", lastFailCount + 1);
                            reporter.setSending(false);
                        } else if (result == -11) {
                            Prefs.put("u_e_f_c", lastFailCount + 1);
                        } else {
                            Prefs.put("u_e_f_c", lastFailCount + 1);
                            reporter.setSending(false);
                        }
                    }
                };
                reporter.reportEvents(events, adInfo, record, callback);
                store.releaseBatch(batchId);
            }
        }
    }
}
