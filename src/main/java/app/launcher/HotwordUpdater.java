package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the protocol server for the hot words of one rank category (the type) and stores the
 * answer in se_hw.db.
 */
public class HotwordUpdater {
    private final Context context;
    private int type;
    private String body;

    public HotwordUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void prepare() {
        body = "{\"type\":" + type + ",\"pos\":\"" + StatsInfo.getInstance(context).getFirstPos() + "\"}";
    }

    public String fetch(Context context) {
        return ProtocolDatabase.post(context, "/hotword", body);
    }

    public void handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            new SearchCache(context).updateHotwordDb(context, response);
        }
    }
}
