/*
 * Runs a one-off consent migration on the TaskExecutor, off the caller's thread, started by
 * FantasyCore.init after a config version reset. For old users it reads the stored raw decisions
 * before clearing the store's models, turns them into analytics and marketing consent, then
 * reloads the models from the bundled asset.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("LongLogTag")
public class PrivacyScheduler {

    public static void schedule(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int analyticsConsent = -1;
                int marketingConsent = -1;
                // The raw values are read before clearModels runs, so they reflect the state
                // before clearing.
                if (FantasyCore.getInstance().isOldUser()) {
                    analyticsConsent = FantasyUtils.getRawSetting();
                    marketingConsent = FantasyUtils.getRawDecision();
                    FantasyCore.getInstance().getStore().clearModels();
                }
                // -1 means nothing stored; a non-European user with neither value gets both
                // consents granted, while a European user with neither gets none set.
                if (analyticsConsent == -1 && marketingConsent == -1 && !FantasyUtils.isEuroUser(FantasyCore.getAppContext())) {
                    FantasyUtils.applyConsent(context, true);
                } else if (analyticsConsent != -1 || marketingConsent != -1) {
                    // Each stored value is applied on its own: 1 grants, any other value except -1
                    // denies.
                    if (analyticsConsent != -1) {
                        PrivacyConsentPrefs.setAnalyticsConsent(context, analyticsConsent == 1);
                    }
                    if (marketingConsent != -1) {
                        PrivacyConsentPrefs.setMarketingConsent(context, marketingConsent == 1);
                    }
                }

                // European users get only models with a non-zero status, all others every model.
                if (FantasyUtils.isEuroUser(FantasyCore.getAppContext())) {
                    PolicyLoader.loadFilteredPolicies(context);
                } else {
                    PolicyLoader.loadAllPolicies(context);
                }
            }
        });
    }
}
