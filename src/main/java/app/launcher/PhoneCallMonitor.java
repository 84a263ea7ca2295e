package app.launcher;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telderix.display.activity.PhoneCallActivity;

/**
 * Follows the phone's call state (idle, ringing, off-hook) and the incoming number for the call
 * show: hands each state to CallManager and opens the call screen when the phone rings.
 */
public class PhoneCallMonitor {
    private static PhoneCallMonitor instance;

    private final Context context;
    private int state = TelephonyManager.CALL_STATE_IDLE;
    private String incomingNumber;

    private final PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int newState, String phoneNumber) {
            state = newState;
            if (newState == TelephonyManager.CALL_STATE_RINGING) {
                incomingNumber = phoneNumber;
            } else if (newState == TelephonyManager.CALL_STATE_IDLE) {
                incomingNumber = null;
            }
            CallManager.onPhoneStateChanged(newState);
            // With the call show on, a ringing phone opens the call screen for the caller.
            if (newState == TelephonyManager.CALL_STATE_RINGING && PhoneStateHelper.hasSubscription(context)) {
                PhoneCallActivity.start(context, phoneNumber);
            }
        }
    };

    private PhoneCallMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneCallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneCallMonitor(context);
        }
        return instance;
    }

    public PhoneStateListener getStateListener() {
        return stateListener;
    }

    public int getState() {
        return state;
    }

    public String getIncomingNumber() {
        return incomingNumber;
    }
}
