// Stand-in for the ad SDK's consent receiver (org.saturn.stark): records the user's ad-consent broadcasts.
package org.saturn.stark.consent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StarkConsentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        boolean agreed = !action.endsWith("disagree");
        context.getSharedPreferences("stark_consent", Context.MODE_PRIVATE).edit()
                .putBoolean(action, agreed).putLong("updated_at", System.currentTimeMillis()).apply();
    }
}
