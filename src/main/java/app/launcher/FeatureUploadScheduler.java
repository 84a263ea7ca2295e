/*
 * Runs feature uploads on its own HandlerThread, fantasy_s. Both scheduleUpload and the database
 * ContentObserver post message 1001 to UploadHandler. UploadHandler loads the stored models, sends
 * them through HttpCall and marks the records the server returns as uploaded. The observer only
 * fires after registerObserver has been called with a non-null context.
 */
package app.launcher;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalrelin.core.dao.FantasyModel;

import java.util.List;

public class FeatureUploadScheduler {

    /**
     * The holder class defers construction, and so the thread start, until the first getInstance
     * call; JVM class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static FeatureUploadScheduler instance = new FeatureUploadScheduler();
    }

    private HandlerThread core = new HandlerThread("fantasy_s");
    private Handler handler;
    private ContentObserver contentObserver;

    private FeatureUploadScheduler() {
        core.start();
        handler = new UploadHandler(core.getLooper());

        // With a null Handler, onChange runs on whichever thread delivers the change; posting to
        // handler moves the upload onto fantasy_s.
        contentObserver = new ContentObserver((Handler)null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // Debounce: upload 5 seconds after the last database change
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 5000);
            }
        };
    }

    public void registerObserver(Context context) {
        if (context==null) {
            return;
        }

        context.getApplicationContext().getContentResolver().registerContentObserver(FantasyDatabase.getChangeUri(context), false, contentObserver);
    }

    /**
     * Posts without delay and does not cancel a pending debounced message, so one change can lead
     * to two uploads.
     */
    public void scheduleUpload() {
        handler.sendEmptyMessage(1001);
    }

    public static FeatureUploadScheduler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false when offline or when the response parses to null, and true when there is
     * nothing to upload or records were updated; handleMessage ignores the result.
     */
    private static boolean uploadFeatures(Context context) {
        if (!AppSettings.isNetworkAvailable(context)) {
            return false;
        }

        PrivacyManager store = FantasyCore.getInstance().getStore();

        List<FantasyModel> models = store.loadModels();

        if (models == null || models.isEmpty()) {
            return true;
        }

        HttpCall task = new HttpCall(context, new FeatureUploadRequest(context, models), new FeatureResponseParser(context));
        List<FantasyModel> result = (List<FantasyModel>)task.execute().data;

        // Only records present in the response are stamped with the upload time in seconds and
        // hasUpload 1; the others stay pending for the next trigger.
        if (result != null) {
            for(FantasyModel model : result) {
                model.uploadTime = FantasyUtils.getTimeSeconds();
                model.hasUpload = 1;
            }

            store.updateModels(result);

            return true;
        }

        return false;
    }

    static class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001) {
                uploadFeatures(FantasyCore.getAppContext());
            }
        }
    }

}
