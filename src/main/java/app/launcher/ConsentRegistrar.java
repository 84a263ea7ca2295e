/*
 * Registers a consent broadcast receiver on the application context for three consent actions, so
 * the registration is not tied to any activity.
 */
package app.launcher;

import android.content.Context;
import android.content.IntentFilter;

import org.saturn.stark.consent.StarkConsentReceiver;

public class ConsentRegistrar {

    private Context context;
    private StarkConsentReceiver consentReceiver;

    public ConsentRegistrar(Context context) {
        this.context = context.getApplicationContext();
        consentReceiver = new StarkConsentReceiver();
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("fantasy.google.ad.agree");
            filter.addAction("fantasy.google.ad.disagree");
            filter.addAction("action.fantasy.agree");
            // Any registration failure is swallowed, leaving the receiver unregistered with no
            // signal to the caller.
            context.registerReceiver(consentReceiver, filter);
        } catch (Exception ignored) {
        }
    }
}
