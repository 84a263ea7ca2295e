/*
 * Copies offers from ad data into the local offer table and drives uploads of those records.
 * uploadOffer stores a new offer on a background thread, uploadPending uploads once enough time
 * has passed or enough records exist, and both then hand off to retryUpload on the UI thread.
 * retryUpload calls OfferUploader.uploadOffers again and again, each success scheduling another
 * round, until a round returns false.
 */
package app.launcher;

import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class OfferUploadScheduler {
    public static void uploadOffer(NativeAdData offer) {
        // Nothing is stored without an application context and the offer switch from
        // AdConfigFacade.
        if (AppContext.context != null && AdConfigFacade.isOfferEnabled()) {
            Task.call((Callable) new Callable<Object>() {

                public Boolean insertOffer() {
                    try {
                        OfferEntry entry = OfferUploadScheduler.toEntry(offer);
                        OfferDao offerDao = OfferDao.companion.getInstance(AppContext.context);
                        // An offer already stored under its resource id is skipped; a skip or a
                        // failed insert returns false, so no upload round starts.
                        if (offerDao.isInserted(entry)) {
                            return false;
                        }
                        offerDao.insert(entry);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                public Object call() {
                    return insertOffer();
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith((Continuation) new Continuation<Object, Object>() {

                @SuppressWarnings("ConstantConditions")
                public Boolean onInsertDone(Task<Object> task) {
                    // Runs on the UI thread; only a fresh insert starts the upload chain.
                    if (task != null && (Boolean) task.getResult()) {
                        OfferUploadScheduler.retryUpload();
                    }
                    return false;
                }

                @Override // app.launcher.Continuation
                public Object then(Task task) {
                    return onInsertDone(task);
                }
            }, Task.UI_THREAD_EXECUTOR).makeVoid();
        }
    }

    private static OfferEntry toEntry(NativeAdData offer) {
        // The type column holds "1" when the offer's type flag is on and "-1" otherwise.
        return new OfferEntry(offer.getResourceId(), offer.getTitle(), offer.getSummary(), offer.getPosterUrl(), offer.getCoverUrl(), offer.getClickUrl(), offer.isTypeEnabled() ? "1" : "-1", offer.state);
    }

    // Keeps uploading batches for as long as an upload succeeds
    private static void retryUpload() {
        Task.call((Callable) new Callable<Object>() {

            public Boolean uploadTask() {
                try {
                    return OfferUploader.uploadOffers();
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public Object call() {
                return uploadTask();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith((Continuation) new Continuation<Object, Object>() {

            @SuppressWarnings("ConstantConditions")
            public Boolean onUploadDone(Task<Object> task) {
                // Each successful round schedules the next, so uploading goes on batch by batch
                // until uploadOffers returns false, for example when no rows remain.
                if (task != null && (Boolean) task.getResult()) {
                    OfferUploadScheduler.retryUpload();
                }
                return false;
            }

            @Override // app.launcher.Continuation
            public Object then(Task task) {
                return onUploadDone(task);
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }

    public static void uploadPending() {
        Task.call((Callable) new Callable<Object>() {

            public Boolean checkAndUpload() {
                try {
                    int clickCount = AdConfigFacade.getOfferClickCount();
                    int touchCount = OfferDao.companion.getInstance(AppContext.context).count();
                    // The interval is in minutes, so 30 gives 1,800,000 ms. With no stored upload
                    // time the default 0 makes the elapsed time very large, so the first check
                    // passes.
                    if (System.currentTimeMillis() - LongPrefs.getLongValue("sp_last_upload_t", 0) >= ((long) AdConfigFacade.getOfferIntervalMinutes()) * 60000) {
                        return true;
                    }
                    // Otherwise upload once the stored row count reaches the configured click
                    // count: for a count of 10, 12 stored rows qualify and 9 do not.
                    if (touchCount >= clickCount) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public Object call() {
                // The first round runs in this same background task; if it succeeds, retryUpload
                // carries on with further rounds.
                if (checkAndUpload().booleanValue()) {
                    return OfferUploader.uploadOffers();
                }
                return false;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith((Continuation) new Continuation<Object, Object>() {

            @SuppressWarnings("ConstantConditions")
            public Boolean onUploadDone(Task<Object> task) {
                if (task != null && (Boolean) task.getResult()) {
                    OfferUploadScheduler.retryUpload();
                }
                return false;
            }

            @Override // app.launcher.Continuation
            public Object then(Task task) {
                return onUploadDone(task);
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }
}
