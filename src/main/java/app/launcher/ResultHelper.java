package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * The notification cleaner's way out: it has the host load the result page's ads when the list
 * opens, opens the result page after a clean, and shows the cleaner's short messages.
 */
public final class ResultHelper {
    private static final ResultHelper instance = new ResultHelper();
    private Toast toast;

    private ResultHelper() {
    }

    public static ResultHelper getInstance() {
        return instance;
    }

    public void init() {
        NotificationCleaner.Config config = NotificationCleaner.getInstance().getConfig();
        if (config != null) {
            config.refreshAds();
        }
    }

    public void showResult(Activity activity, int cleanedCount, int cleanType) {
        hideResult();
        NotificationCleaner.Config config = NotificationCleaner.getInstance().getConfig();
        if (config != null) {
            config.openCleanResult(activity, cleanedCount, cleanType);
        }
    }

    public void hideResult() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void cancel(Activity activity) {
        hideResult();
    }

    public void showToast(Context context, String text) {
        hideResult();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
