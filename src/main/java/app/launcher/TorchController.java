/*
 * Declares the contract of a torch backend: capability checks, switching the torch, strobe and SOS
 * modes with optional ArrayResultListener callbacks, brightness and level queries, pause, lock,
 * hold, auto-off and blink states, and listener registration. Most operations take a Context and
 * report success as a boolean.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;

public interface TorchController {
    String getName();
    Uri getIconUri();

    boolean isSupported(Context context);
    boolean canToggle(Context context);

    boolean isOn();
    boolean isActive(Context context);
    boolean isEnabledByUser(Context context);

    boolean setTorch(Context context, boolean enabled);
    boolean setTorchWithCallback(Context context, boolean enabled, ArrayResultListener callback);

    boolean hasFlash(Context context);
    boolean isStrobeSupported(Context context);
    boolean setStrobe(Context context, boolean enabled);
    boolean setStrobeWithCallback(Context context, boolean enabled, ArrayResultListener callback);
    boolean setSos(Context context, boolean enabled);
    boolean setSosWithCallback(Context context, boolean enabled, ArrayResultListener callback);
    void setBrightness(Context context, int value);
    int getLevel(Context context);
    float getIntensity(Context context);
    boolean isCharging(Context context);
    boolean isDisabled(Context context);
    boolean isWarning(Context context);

    int getMode();

    boolean setPaused(Context context, boolean paused);
    boolean isPaused(Context context);
    boolean setLocked(Context context, boolean locked);
    boolean isLocked(Context context);
    boolean setHeld(Context context, boolean held);
    boolean isHeld(Context context);
    boolean setAutoOff(Context context, boolean enabled);
    boolean setBlinking(Context context, boolean enabled);
    boolean isBlinking(Context context);
    boolean isReady(Context context);
    void applyState(Context context, boolean on);

    void addListener(TorchListener listener);
    void removeListener(TorchListener listener);

    /**
     * Callback set for torch lifecycle events, from open and start through toggles, pauses and
     * failures to stop, reset and close.
     */
    public interface TorchListener {
        void onToggled(boolean on);
        void onFailed(String reason);
        void onPaused();
        void onResumed();
        void onStarted();
        void onStopped();
        void onReset();

        @Deprecated
        void onLevelChanged(int level);

        void onClosed();
        void onOpened();
    }

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
