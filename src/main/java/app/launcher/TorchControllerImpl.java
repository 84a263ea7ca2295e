/*
 * Reads and switches system settings through the platform services, and tells registered listeners
 * about changes. Readers query Settings, WifiManager, AudioManager, NfcAdapter, BluetoothAdapter,
 * LocationManager and ContentResolver directly. Some writers try a direct change first and fall
 * back to a settings screen, while others only open the screen. One broadcast receiver turns
 * Wi-Fi, airplane and ringer broadcasts into listener calls; it is registered with the first
 * listener and dropped with the last. A camera torch callback keeps the torch state current, and
 * the torch camera is chosen once, in the constructor.
 */
package app.launcher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The system switches behind the quick-switch panel and the tools notification, each under the
 * member name its callers use: airplane mode (isSupported, setTorchWithCallback), mobile data
 * (isStrobeSupported, setTorch), hotspot (hasFlash, setSos), Wi-Fi (canToggle, setStrobe, getName),
 * ringer (isWarning: ringing, applyState: true for vibrate), Bluetooth (isLocked, setAutoOff),
 * location (isHeld, setLocked), auto brightness (isOn, isEnabledByUser, setSosWithCallback),
 * brightness (getMode: maximum, getLevel, getIntensity, setBrightness, getIconUri), auto-rotate
 * (isActive, setStrobeWithCallback), NFC (isBlinking: present, isPaused, setHeld), torch
 * (isCharging: present, isDisabled: lit, setPaused), auto-sync (isReady, setBlinking).
 * A switch an app may not change itself opens its system settings screen instead and reports
 * false. Listeners hear: Wi-Fi onOpened, mobile data onClosed, airplane onStopped, ringer onReset,
 * brightness onStarted, torch onResumed (request) and onToggled (done).
 */
public class TorchControllerImpl implements TorchController {
    /**
     * Top of the screen-brightness scale: setBrightness clamps to 0..255, getLevel defaults to
     * 127, and getMode reports this value.
     */
    private static final int MAX_BRIGHTNESS = 255;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TorchListener> listeners = new ArrayList<>();
    /**
     * Mirrors torchCallback; it stays false until the camera service reports a state for the
     * chosen camera.
     */
    private boolean torchOn;
    /**
     * First camera with a flash. It is null when none is found or the lookup fails, and null turns
     * the torch members into no-ops that return false.
     */
    private String torchCameraId;
    /**
     * Tracks whether receiver is registered, so it is registered and unregistered at most once
     * each.
     */
    private boolean receiving;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Iterates a copy, so a listener that adds or removes listeners during its call does
            // not break the loop; every other notify loop here does the same.
            for (TorchListener listener : new ArrayList<>(listeners)) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    listener.onOpened();
                } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                    // An airplane change reaches both the airplane and the mobile-data listeners,
                    // since either tile may need to refresh.
                    listener.onStopped();
                    listener.onClosed();
                } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                    listener.onReset();
                }
            }
        }
    };

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            // Only the camera chosen in the constructor counts; torch changes on other cameras are
            // ignored.
            if (cameraId.equals(torchCameraId)) {
                torchOn = enabled;
                for (TorchListener listener : new ArrayList<>(listeners)) {
                    listener.onToggled(enabled);
                }
            }
        }
    };

    public TorchControllerImpl(Context context) {
        this.context = context;
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // A null camera service gives an empty list, so the loop is skipped and torchCameraId
            // stays null.
            for (String id : cameras == null ? new String[0] : cameras.getCameraIdList()) {
                Boolean flash = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    torchCameraId = id;
                    // Registered only once a flash camera is found. The main-looper handler
                    // delivers its calls on the main thread, where the receiver's broadcasts also
                    // arrive.
                    cameras.registerTorchCallback(torchCallback, handler);
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // Any failure during the scan leaves no torch camera, even one already set just before
            // registerTorchCallback threw.
            torchCameraId = null;
        }
    }

    /**
     * Returns false on both paths, because the switch itself is not changed here, only its screen
     * is opened. The NEW_TASK flag lets a non-activity context start it, and a missing screen is
     * swallowed.
     */
    private static boolean openSettings(Context context, String action) {
        try {
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives def when the setting has never been written.
     */
    private static int systemInt(Context context, String name, int def) {
        return Settings.System.getInt(context.getContentResolver(), name, def);
    }

    /**
     * Writing system settings needs the write-settings permission; without it the
     * SecurityException turns into false.
     */
    private static boolean putSystemInt(Context context, String name, int value) {
        try {
            return Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            return false;
        }
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public String getName() {
        WifiManager wifi = wifi();
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // getSSID wraps a readable name in quotes, so "\"Home\"" gives Home; an unquoted or null
        // value is returned as it is.
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    @Override
    public Uri getIconUri() {
        // This is the same setting getIntensity reads, so an observer on this URI hears changes to
        // the adjustment.
        return Settings.System.getUriFor("screen_auto_brightness_adj");
    }

    @Override
    public boolean isSupported(Context context) {
        // Airplane mode comes from the global settings; a missing value reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public boolean canToggle(Context context) {
        WifiManager wifi = wifi();
        return wifi != null && wifi.isWifiEnabled();
    }

    @Override
    public boolean isOn() {
        return true;
    }

    @Override
    public boolean isActive(Context context) {
        return systemInt(context, Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    @Override
    public boolean isEnabledByUser(Context context) {
        // Manual mode, or a missing value read as 0, reports false.
        return systemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    @Override
    public boolean setTorch(Context context, boolean enabled) {
        // Mobile data is not written here; only the data usage screen opens.
        return openSettings(context, Settings.ACTION_DATA_USAGE_SETTINGS);
    }

    @Override
    public boolean setTorchWithCallback(Context context, boolean enabled, ArrayResultListener callback) {
        return openSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    @Override
    public boolean hasFlash(Context context) {
        WifiManager wifi = wifi();
        try {
            // isWifiApEnabled is reached by reflection; a missing method, denied access or a null
            // result (failing to unbox) all end in false.
            return wifi != null && (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifi);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isStrobeSupported(Context context) {
        // Reads the global mobile_data setting, where a missing value counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean setStrobe(Context context, boolean enabled) {
        WifiManager wifi = wifi();
        // When setWifiEnabled refuses the change and returns false, the Wi-Fi screen opens and
        // false is returned.
        if (wifi != null && wifi.setWifiEnabled(enabled)) {
            return true;
        }
        return openSettings(context, Settings.ACTION_WIFI_SETTINGS);
    }

    @Override
    public boolean setStrobeWithCallback(Context context, boolean enabled, ArrayResultListener callback) {
        // Auto-rotate is written directly, and the result is putSystemInt's: false without
        // write-settings permission.
        return putSystemInt(context, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    @Override
    public boolean setSos(Context context, boolean enabled) {
        return openSettings(context, "android.settings.TETHER_SETTINGS");
    }

    @Override
    public boolean setSosWithCallback(Context context, boolean enabled, ArrayResultListener callback) {
        boolean done = putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, enabled
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Listeners hear onStarted whether or not the write succeeded, so they should re-read the
        // mode rather than assume it changed.
        for (TorchListener listener : new ArrayList<>(listeners)) {
            listener.onStarted();
        }
        return done;
    }

    @Override
    public void setBrightness(Context context, int value) {
        // Clamped to 0..255, so 300 writes 255 and -5 writes 0; a failed write is ignored.
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, Math.max(0, Math.min(MAX_BRIGHTNESS, value)));
    }

    @Override
    public int getLevel(Context context) {
        // An unset brightness reads as 127, since 255 / 2 uses integer division.
        return systemInt(context, Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS / 2);
    }

    /** The automatic brightness's adjustment (-1 to 1) on the scale of getMode(). */
    @Override
    public float getIntensity(Context context) {
        float adjustment = Settings.System.getFloat(context.getContentResolver(), "screen_auto_brightness_adj", 0f);
        // Maps -1..1 onto 0..255: -1 gives 0, 0 gives 127.5 and 1 gives 255.
        return (adjustment + 1f) / 2f * MAX_BRIGHTNESS;
    }

    @Override
    public boolean isCharging(Context context) {
        // Requires both a flash camera found by the constructor and the system's flash feature.
        return torchCameraId != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public boolean isDisabled(Context context) {
        return torchOn;
    }

    @Override
    public boolean isWarning(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no audio service this reports ringing; vibrate and silent both read as false.
        return audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public int getMode() {
        return MAX_BRIGHTNESS;
    }

    @Override
    public boolean setPaused(Context context, boolean paused) {
        // With no flash camera there is nothing to switch, and no listener hears a request.
        if (torchCameraId == null) {
            return false;
        }
        // onResumed marks the request; the actual state arrives later as onToggled from
        // torchCallback.
        for (TorchListener listener : new ArrayList<>(listeners)) {
            listener.onResumed();
        }
        // A paused value of true lights the torch, since it is passed on as the torch mode; the
        // camera service comes from the field context, not the argument.
        try {
            ((CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(torchCameraId, paused);
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            // On failure, listeners get onToggled with the last known state, so they can undo a
            // display that expected a change.
            for (TorchListener listener : new ArrayList<>(listeners)) {
                listener.onToggled(torchOn);
            }
            return false;
        }
    }

    @Override
    public boolean isPaused(Context context) {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
        return nfc != null && nfc.isEnabled();
    }

    @Override
    public boolean setLocked(Context context, boolean locked) {
        return openSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    @Override
    public boolean isLocked(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean setHeld(Context context, boolean held) {
        return openSettings(context, Settings.ACTION_NFC_SETTINGS);
    }

    @Override
    public boolean isHeld(Context context) {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return location != null && location.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public boolean setAutoOff(Context context, boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // If enable or disable returns false or throws, the Bluetooth screen opens and false
            // is returned.
            if (adapter != null && (enabled ? adapter.enable() : adapter.disable())) {
                return true;
            }
        } catch (SecurityException ignored) {
            // not allowed to switch it here
        }
        return openSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    @Override
    public boolean setBlinking(Context context, boolean enabled) {
        try {
            // Without permission to change sync settings this throws SecurityException; the sync
            // screen then opens and false is returned.
            ContentResolver.setMasterSyncAutomatically(enabled);
            return true;
        } catch (SecurityException e) {
            return openSettings(context, Settings.ACTION_SYNC_SETTINGS);
        }
    }

    @Override
    public boolean isBlinking(Context context) {
        // Reports only that NFC hardware is present, not whether it is on; isPaused gives the on
        // state.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    @Override
    public boolean isReady(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /** Rings when on is false, vibrates when it is true. */
    @Override
    public void applyState(Context context, boolean on) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.setRingerMode(on ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
        }
    }

    @Override
    public synchronized void addListener(TorchListener listener) {
        // A listener added twice is kept once, so it hears each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The receiver is registered with the first listener only, and receiving prevents a second
        // registration.
        if (!receiving) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            receiving = true;
        }
    }

    @Override
    public synchronized void removeListener(TorchListener listener) {
        listeners.remove(listener);
        // The receiver is unregistered only when the last listener leaves and only if registered,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        if (listeners.isEmpty() && receiving) {
            context.unregisterReceiver(receiver);
            receiving = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // the torch is switched through the camera service, which asks for no permission
    }
}
