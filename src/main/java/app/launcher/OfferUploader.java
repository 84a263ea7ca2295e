/*
 * Uploads stored offer records in two server steps. uploadOffers reads the newest rows from
 * OfferDao, sends their ids in a check request, deletes every queried row the server did not name,
 * and passes the named ones to uploadBatch. uploadBatch posts those records and deletes them on
 * success. The result is true only when a batch was uploaded, which OfferUploadScheduler uses to
 * decide whether to run another round.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.HashMap;

public class OfferUploader {
    public static boolean uploadOffers() {
        if (AppContext.context == null) {
            return false;
        }
        try {
            // The class lock keeps two rounds from reading and deleting the same rows at once.
            synchronized (OfferUploader.class) {
                // The configured click count doubles as the batch size passed to queryRecords.
                int u_count = AdConfigFacade.getOfferClickCount();
                OfferDao dao = OfferDao.companion.getInstance(AppContext.context);
                OfferQueryResult qr = dao.queryRecords(u_count);
                ArrayList<String> idList = qr.ids;
                if (idList != null) {
                    if (!idList.isEmpty()) {
                        OfferCheckRequest request = new OfferCheckRequest(qr.ids);
                        OfferCheckParser parser = new OfferCheckParser();
                        HttpRequestHelper helper = new HttpRequestHelper(AppContext.context, request, parser);
                        HttpResult r = helper.execute();
                        if (r != null) {
                            OfferCheckResponse response = (OfferCheckResponse) r.data;
                            if (!response.isSuccess()) {
                                return false;
                            }
                            // Only the ids the server accepted are uploaded, the rest are dropped
                            if (response.offerIds == null || response.offerIds.size() == 0) {
                                for (String id : idList) {
                                    OfferDao.companion.getInstance(AppContext.context).deleteByAdid(id);
                                }
                                return false;
                            }
                            HashMap<String, OfferEntry> entries = qr.entries;
                            ArrayList<OfferEntry> result = new ArrayList<>();
                            // Example: rows A, B and C are queried and the server returns B; B is
                            // collected and removed from idList, leaving A and C to be deleted
                            // below. Server ids that were not queried are ignored.
                            for (String id : response.offerIds) {
                                if (entries.get(id) != null) {
                                    result.add(entries.get(id));
                                    idList.remove(id);
                                }
                            }
                            for (String id : idList) {
                                OfferDao.companion.getInstance(AppContext.context).deleteByAdid(id);
                            }
                            return uploadBatch(result);
                        }
                        return false;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean uploadBatch(ArrayList<OfferEntry> offers) {
        if (AppContext.context == null) {
            return false;
        }
        if (offers == null) {
            return false;
        }
        if (offers.isEmpty()) {
            return false;
        }
        try {
            // The upload time is saved before the request, so a failed attempt also restarts the
            // interval checked by uploadPending.
            LongPrefs.putLongValue("sp_last_upload_t", System.currentTimeMillis());
            OfferUploadRequest request = new OfferUploadRequest(offers);
            OfferUploadParser parser = new OfferUploadParser();
            HttpRequestHelper helper = new HttpRequestHelper(AppContext.context, request, parser);
            HttpResult r = helper.execute();
            // Without a result the rows are kept and false ends the upload chain.
            if (r != null) {
                OfferUploadResponse response = (OfferUploadResponse) r.data;
                // A rejected upload keeps every row for a later attempt.
                if (!response.isSuccess()) {
                    return false;
                }
                // A successful response removes the uploaded rows and returns true, which makes
                // the scheduler try another batch.
                for (OfferEntry entry : offers) {
                    OfferDao.companion.getInstance(AppContext.context).deleteByAdid(entry.offerResourceId);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
