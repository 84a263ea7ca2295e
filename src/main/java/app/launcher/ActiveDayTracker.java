/*
 * Listens for the broadcast action that ScenarizedControl supplies. On each delivery it checks
 * again whether the active-day count has reached the N-day threshold from ControlSettings. When
 * that result differs from the flag stored in ControlPrefs, the new value is stored and reported
 * through ModelEventReporter, and then the ScenarizedControl listener is called. register() has to
 * run after ScenarizedControl has its config, because an empty action means no receiver is
 * registered.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class ActiveDayTracker {
    private DayReceiver receiver;
    private Context appContext;
    private boolean debug = false;

    public ActiveDayTracker(Context context) {
        // The application context is kept because the receiver is registered on it and stays
        // registered beyond the caller that built this tracker.
        appContext = context.getApplicationContext();
        receiver = new DayReceiver();
    }

    public void register() {
        try {
            // getActiveAction returns an empty string when ScenarizedControl has no config or has
            // an empty action filter, so the receiver is only registered once init has stored a
            // config.
            if (!TextUtils.isEmpty(ScenarizedControl.getActiveAction())) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ScenarizedControl.getActiveAction());
                appContext.registerReceiver(receiver, filter);
            } else {
                if (debug) {
                    Log.e("ScenarizedManager", "注册N天广播Action是空的");
                }
            }
        } catch (Exception e) {
            if (debug) {
                Log.e("ScenarizedManager", "e:  " + e.toString());
            }
        }

    }


    class DayReceiver extends BroadcastReceiver {

        private DayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String activeDays = ScenarizedControl.getActiveDays();
                if (debug) {
                    Log.d("ScenarizedManager", "activeDays:  " + activeDays);
                }
                int minDay = ControlSettings.getInstance(context).getNDayThreshold();
                try {
                    boolean isAchieveActiveday;
                    // Example: activeDays "5" with a threshold of 3 gives true. Text that is not a
                    // number throws NumberFormatException, which the IllegalArgumentException
                    // catch below handles, and the stored flag stays untouched.
                    isAchieveActiveday = Integer.parseInt(activeDays) >= minDay ? true : false;
                    if (debug) {
                        Log.d("ScenarizedManager", "isAchieveActiveday:  " + isAchieveActiveday);
                    }
                    // A report is sent only when the stored flag flips, as category "3" with "1"
                    // for reached and "-1" for not reached, so repeated broadcasts with the same
                    // outcome send nothing.
                    if (ControlPrefs.getBoolean(context, ControlPrefs.KEY_ACHIEVE_ACTIVEDAY, false) != isAchieveActiveday) {
                        ControlPrefs.putBoolean(context, ControlPrefs.KEY_ACHIEVE_ACTIVEDAY, isAchieveActiveday);
                        ModelEventReporter.report(context, "3", isAchieveActiveday ? "1" : "-1");
                    }
                } catch (IllegalArgumentException e) {
                    if (debug) {
                        Log.e("ScenarizedManager", "e:  " + e.toString());
                    }
                }

                // The listener runs even when parsing failed. Because the receiver was registered
                // without a handler, this call happens on the main thread.
                if (ScenarizedControl.getListener() != null) {
                    ScenarizedControl.getListener().onChanged();
                }

            }
        }
    }


}
