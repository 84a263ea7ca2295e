/*
 * Maps a state int to a fixed upper-case label through a switch over eight Call constants; any
 * other value yields "UNKNOWN".
 */
package app.launcher;

import android.telecom.Call;

/**
 * Names of the android.telecom.Call states, for the call show's log.
 */
public class CallStates {

    /**
     * CallManager emits only RINGING, ACTIVE and DISCONNECTED, so its states map to those three
     * labels.
     */
    public static String toName(int state) {
        switch (state) {
            case Call.STATE_NEW: return "NEW";
            case Call.STATE_DIALING: return "DIALING";
            case Call.STATE_RINGING: return "RINGING";
            case Call.STATE_HOLDING: return "HOLDING";
            case Call.STATE_ACTIVE: return "ACTIVE";
            case Call.STATE_DISCONNECTED: return "DISCONNECTED";
            case Call.STATE_CONNECTING: return "CONNECTING";
            case Call.STATE_DISCONNECTING: return "DISCONNECTING";
            default: return "UNKNOWN";
        }
    }
}
