/*
 * Tracks every camera flash through Camera2 and switches torch mode on it. refreshCameras fills
 * two maps: torchStates holds each flash-equipped camera with a pair of back-facing flag and on
 * state, and torchOnIds mirrors the on state of the back-facing ones only. The system torch
 * callback is registered while at least one listener exists, and it keeps both maps current.
 * setTorch writes the maps directly after each switch. Listeners hear only changes to whether any
 * flash is lit, always on the main looper, either directly or through Camera2TorchHandler.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class Camera2Torch {

    /**
     * The key is the back-facing flag, fixed when the camera is first seen, and the value is the
     * last known on state, updated in place. This map object is also the lock guarding both maps.
     */
    private final Map<String, Map.Entry<Boolean, Boolean>> torchStates = new LinkedHashMap<>();
    /**
     * Holds exactly the back-facing ids of torchStates, with the same on state; an empty map means
     * there is no switchable flash.
     */
    private final Map<String, Boolean> torchOnIds = new LinkedHashMap<>();
    private final Set<TorchStateListener> listeners = new HashSet<>();
    private final Handler handler = new Camera2TorchHandler();
    private final Context context;
    private final CameraManager.TorchCallback callback;

    Camera2Torch(Context context) {
        this.context = context;
        callback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeUnavailable(String cameraId) {
                super.onTorchModeUnavailable(cameraId);
                synchronized (torchStates) {
                    if (!torchStates.containsKey(cameraId)) {
                        return;
                    }
                    // The aggregate is sampled before removal so that a lit camera disappearing
                    // can be reported as a change from on to off.
                    boolean available = isAnyTorchOn();
                    torchStates.remove(cameraId);
                    torchOnIds.remove(cameraId);

                    // Once no back-facing flash remains, listeners get onTorchUnavailable instead
                    // of a state change.
                    if (isAllTorchOff()) {
                        notifyTorchUnavailable();
                        return;
                    } else {
                        boolean newAvailable = isAnyTorchOn();
                        if (available != newAvailable) {
                            notifyListeners(newAvailable);
                        }
                    }
                }
            }

            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                super.onTorchModeChanged(cameraId, enabled);
                synchronized (torchStates) {
                    boolean available = isAnyTorchOn();
                    // An unknown id triggers a full rescan; a camera seen for the first time
                    // enters with its on state false, whatever enabled says.
                    if (!torchStates.containsKey(cameraId)) {
                        CameraManager cameraManager = context.getSystemService(CameraManager.class);
                        refreshCameras(cameraManager);
                    } else {
                        Map.Entry<Boolean, Boolean> entry = torchStates.get(cameraId);
                        entry.setValue(enabled);
                        torchStates.put(cameraId, entry);

                        // Only back-facing cameras are mirrored into torchOnIds, which keeps it a
                        // subset of torchStates.
                        if (entry.getKey()) {
                            torchOnIds.put(cameraId, enabled);
                        }
                    }
                    boolean newAvailable = isAnyTorchOn();

                    if (available != newAvailable) {
                        notifyListeners(newAvailable);
                    }
                }
            }
        };
        refreshCameras(context.getSystemService(CameraManager.class));
    }

    /**
     * True when no back-facing flash is tracked; it does not look at on states at all.
     */
    boolean isAllTorchOff() {
        return torchOnIds.isEmpty();
    }

    /**
     * ORs the on state of every tracked flash, front-facing ones included; with no cameras tracked
     * the result is false.
     */
    boolean isAnyTorchOn() {
        synchronized (torchStates) {
            boolean isOn = false;
            for (Map.Entry<Boolean, Boolean> state : torchStates.values()) {
                isOn = isOn || state.getValue();
            }
            return isOn;
        }
    }

    void addListener(TorchStateListener listener) {
        synchronized (listeners) {
            // The first listener registers the torch callback. Off the main thread a main-looper
            // Handler is passed; on it, null selects the calling thread's looper, which is then
            // the main one, so callbacks always arrive on the main looper.
            if (listeners.isEmpty()) {
                Handler handler = Looper.myLooper() != Looper.getMainLooper() ? new Handler(Looper.getMainLooper()) : null;
                CameraManager cameraManager = context.getSystemService(CameraManager.class);
                cameraManager.registerTorchCallback(callback, handler);
            }
            listeners.add(listener);
        }
    }

    void removeListener(TorchStateListener listener) {
        synchronized (listeners) {
            // Removing an unknown listener does nothing. Removing the last one unregisters the
            // callback, after which the maps are updated only by setTorch.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    CameraManager cameraManager = context.getSystemService(CameraManager.class);
                    cameraManager.unregisterTorchCallback(callback);
                }
            }
        }
    }

    void setTorch(boolean newState) {
        // Already in the requested aggregate state: nothing is switched and nobody is notified.
        if (newState == isAnyTorchOn()) {
            return;
        }
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        // switching on uses the back-facing flashes, switching off covers every flash
        Set<String> cameraIds = newState ? torchOnIds.keySet() : torchStates.keySet();
        synchronized (torchStates) {
            // Example with back-facing ids A and B, switching on: if setTorchMode(A, true)
            // succeeds the loop breaks and B stays off; if it throws, B is tried next. Switching
            // off walks every tracked flash and skips failures.
            for (String cameraId : cameraIds) {
                try {
                    cameraManager.setTorchMode(cameraId, newState);
                    // Recording the new state here means the system callback, when it reports the
                    // same state, finds isAnyTorchOn unchanged and sends no second notification.
                    Map.Entry<Boolean, Boolean> state = torchStates.get(cameraId);
                    state.setValue(newState);
                    torchStates.put(cameraId, state);

                    if (state.getKey()) {
                        torchOnIds.put(cameraId, newState);
                    }
                    if (!newState) {
                        continue;
                    }
                    break;
                } catch (CameraAccessException | IllegalArgumentException ex) {
                    // try the next camera
                }
            }
            // Listeners are told only if the aggregate now matches the request; if every switch
            // failed, they hear nothing.
            if (newState == isAnyTorchOn()) {
                notifyListeners(newState);
            }
        }
    }

    private void notifyTorchUnavailable() {
        synchronized (listeners) {
            for (TorchStateListener listener : listeners) {
                listener.onTorchUnavailable();
            }
        }
    }

    @SuppressLint("WrongThread")
    private void notifyListeners(boolean isEnabled) {
        // On the main thread listeners are called directly. Elsewhere any pending message is
        // dropped before the new one is sent, so only the latest state reaches listeners: true
        // then false sent in quick succession delivers just false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (listeners) {
                for (TorchStateListener listener : listeners) {
                    listener.onTorchChanged(isEnabled);
                }
            }
        } else {
            handler.removeMessages(102);
            handler.obtainMessage(102, isEnabled ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Rebuilds both maps from the system camera list. A camera that is already tracked keeps its
     * entry, so its back-facing flag and on state survive. A new one starts off and is switchable
     * only when its lens faces back. Cameras no longer listed are dropped.
     */
    private void refreshCameras(CameraManager cameraManager) {
        String[] cameraList;

        try {
            cameraList = cameraManager.getCameraIdList();
        } catch (CameraAccessException | IllegalArgumentException ex) {
            // Without a camera list nothing is tracked, which makes isAllTorchOff true.
            torchStates.clear();
            torchOnIds.clear();
            return;
        }

        Map<String, Map.Entry<Boolean, Boolean>> refreshedStates = new LinkedHashMap<>();
        Map<String, Boolean> refreshedOnStates = new LinkedHashMap<>();

        for (String cameraId : cameraList) {
            CameraCharacteristics characteristics;
            Map.Entry<Boolean, Boolean> state;
            boolean toggleable;
            try {
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException | AssertionError ex) {
                continue;
            }
            Boolean hasFlashUnit = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

            // A missing flash-available value counts as no flash, so such cameras are never
            // tracked.
            if (hasFlashUnit == null || !hasFlashUnit) {
                continue;
            }

            if (torchStates.containsKey(cameraId)) {
                state = torchStates.get(cameraId);
                toggleable = state.getKey();
                if (toggleable) {
                    refreshedOnStates.put(cameraId, state.getValue());
                }
            } else {
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                toggleable = lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK;
                state = new AbstractMap.SimpleEntry<Boolean, Boolean>(toggleable, false);

                if (toggleable) {
                    refreshedOnStates.put(cameraId, false);
                }
            }
            refreshedStates.put(cameraId, state);
        }
        // The new maps are built unlocked and swapped in under the lock, so readers holding the
        // lock see either the old set or the new one.
        synchronized (torchStates) {
            torchStates.clear();
            torchStates.putAll(refreshedStates);

            torchOnIds.clear();
            torchOnIds.putAll(refreshedOnStates);
        }
    }

    /**
     * Bound to the main looper. Message 102 carries the state in arg1 (1 for on) and is turned
     * back into a direct listener call there; other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    class Camera2TorchHandler extends Handler {
        Camera2TorchHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    notifyListeners(msg.arg1 != 0);
                    return;
            }
        }
    }

}
