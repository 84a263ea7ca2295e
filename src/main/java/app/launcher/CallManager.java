package app.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The phone call the call show follows: its state as android.telecom.Call states (from the phone
 * state PhoneCallMonitor hears), hanging it up, and the keypad's tones.
 */
public class CallManager {

    /** Holds the last state, so a screen that subscribes late still sees the call's state. */
    private static final BehaviorSubject<Integer> stateSubject = BehaviorSubject.create();

    private static ToneGenerator toneGenerator;

    public static BehaviorSubject<Integer> getStateSubject() {
        return stateSubject;
    }

    /** Ringing stays ringing, off-hook is an active call and idle is a call that has ended. */
    public static void onPhoneStateChanged(int phoneState) {
        if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
            stateSubject.onNext(Call.STATE_RINGING);
        } else if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            stateSubject.onNext(Call.STATE_ACTIVE);
        } else {
            stateSubject.onNext(Call.STATE_DISCONNECTED);
        }
    }

    /** Ends the call through the telecom service (Android 9 and later, with ANSWER_PHONE_CALLS). */
    @SuppressLint("MissingPermission")
    public static void disconnectCall() {
        Context context = AppIdentity.getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {
            telecomManager.endCall();
        }
    }

    /** Plays the key's DTMF tone until stopDtmfTone. */
    public static void playDtmfTone(char c) {
        int tone;
        if (c >= '0' && c <= '9') {
            tone = ToneGenerator.TONE_DTMF_0 + (c - '0');
        } else if (c == '*') {
            tone = ToneGenerator.TONE_DTMF_S;
        } else if (c == '#') {
            tone = ToneGenerator.TONE_DTMF_P;
        } else {
            return;
        }
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        }
        toneGenerator.startTone(tone);
    }

    public static void stopDtmfTone() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
    }
}
