// Stand-in for the Athena ad network client: it records the campaigns sent and, with no ad server, answers every load with no fill.
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdRequestSender {

    private static final Map<String, AtheneCampaign> sent = new ConcurrentHashMap<>();
    private static final List<AdListener<String>> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private Runnable pending;

    public AdRequestSender(Context context) {
        this.context = context;
    }

    public static void send(Context context, AtheneCampaign campaign) {
        if (campaign.getSessionId() != null) {
            sent.put(campaign.getSessionId(), campaign);
        }
    }

    public void load(AtheneCampaign campaign, final AdListener<String> listener) {
        listeners.add(listener);
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listeners.contains(listener)) {
                    listener.onAdError(AdError.NETWORK_NO_FILL);
                }
            }
        };
        handler.post(pending);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public static void removeListener(AdListener<String> listener) {
        listeners.remove(listener);
    }
}
