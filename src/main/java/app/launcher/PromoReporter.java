/*
 * Reports a promotion action for an ad's package, sampled at random, with a response callback that
 * does nothing.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

public class PromoReporter {
    private static int showPercent = 0;
    private static Random random = new Random(System.currentTimeMillis());

    public static void reportEvent(Context context, AdInfo adInfo, String action) {
        if (adInfo == null) {
            return;
        }
        String pkg = adInfo.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // nextInt(100) gives 0 to 99, and only rolls up to showPercent pass; with showPercent 0
        // only a roll of 0 passes, about one call in 100.
        int roll = random.nextInt(100);
        if (roll > showPercent) {
            return;
        }
        ActionReporter.putParam("id", pkg);
        ActionReporter.report(context, action,
                String.valueOf(adInfo.getType()), pkg,
                new ActionCallback() {
                    @Override
                    public void handler(String response) {
                    }
                });
    }
}
