/*
 * Approves an ad event only when PolicyChecker allows the policy string, which is read again on
 * each call, and TextHelper enables the feature for the event's type and ad type.
 */
package app.launcher;

import android.content.Context;

public class NewsFilterChecker implements AdEventListener {

    private Context context;

    public NewsFilterChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean onAdEvent(String type, String action, AdType adType) {
        String policy = Policy.getString("B_CCS", "");
        return PolicyChecker.isAllowed(context, policy) && TextHelper.isFeatureEnabled(type, adType);
    }
}
