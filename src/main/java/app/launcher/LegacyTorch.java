/*
 * Switching on sets pendingChange, adds the overlay and queues the camera work. Switching off
 * turns the flash mode off at once and schedules releaseCamera, and a new request cancels that
 * release. torchOn, pendingChange and offRequested coordinate the caller thread with the
 * background start, so an off request that arrives while a start is running is applied when the
 * start completes. Listeners are told the requested state immediately, and a failed start later
 * reports false.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Torch for devices before Camera2. It opens the camera, runs a preview on a 1x1 overlay and sets
 * a flash mode. Camera work runs on TaskExecutor, while listener updates and the delayed release
 * run on the main looper.
 */
class LegacyTorch implements SurfaceHolder.Callback {

    /**
     * Main-looper handler: message 103 releases the camera, and 104 delivers a listener update
     * sent from another thread.
     */
    private final Handler handler = new LegacyTorchHandler();
    private final Set<TorchStateListener> listeners = new HashSet<TorchStateListener>();
    private Context context;
    private WindowManager windowManager;
    private View overlayView;
    private WindowManager.LayoutParams layoutParams;
    private SurfaceView previewSurface;
    /**
     * Camera objects are written on the TaskExecutor thread and read on the caller's, hence
     * volatile.
     */
    private volatile Camera camera;
    private volatile Camera.Parameters parameters;
    private volatile String flashMode;
    private volatile boolean previewing;
    /**
     * Becomes true only after the flash mode has been applied, and false once stopTorch has sent
     * FLASH_MODE_OFF.
     */
    private volatile boolean torchOn;
    /**
     * True from the start request until the background work ends, success or not; meanwhile it
     * blocks a second start and any release.
     */
    private volatile boolean pendingChange;
    /**
     * Set when the torch is switched off and cleared when it is switched on. A start that ends
     * after an off request switches the torch off again.
     */
    private volatile boolean offRequested;
    /**
     * Whether overlayView is currently attached to the WindowManager; a failed addView leaves it
     * false so the next start tries again.
     */
    private boolean overlayAdded;

    LegacyTorch(Context context) {
        this.context = context;
        previewing = false;
        torchOn = false;
        pendingChange = false;
        overlayAdded = false;
    }

    /**
     * Counts a start still in progress as active.
     */
    boolean isTorchActive() {
        return torchOn || pendingChange;
    }

    void setTorch(boolean newState) {
        // Cancels any scheduled release first, so switching back on within the delay reuses the
        // open camera and overlay.
        handler.removeMessages(103);
        if (newState) {
            startTorch();
            // Listeners hear true before the camera work has run; if that work fails, it sends
            // false afterwards.
            notifyListeners(true);
        } else {
            stopTorch();
            notifyListeners(false);
            // release the camera a second after switching off
            handler.sendEmptyMessageDelayed(103, 1000);
        }
    }

    public boolean isAvailable() {
        // Always false, so FlashManager.isOn on this path depends only on whether the device has a
        // flash.
        return false;
    }

    /**
     * Unlike Camera2Torch, adding or removing listeners registers nothing with the system.
     */
    public void addListener(TorchStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(TorchStateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * The holder callback is attached to the surface, but the camera setup does not wait for any
     * of these events.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startTorch() {
        // Cleared before the early return, so a repeated on request cancels an off request that
        // arrived while a start was still running.
        offRequested = false;
        if (pendingChange || torchOn) {
            return;
        }
        pendingChange = true;

        // The view and layout are built once and reused until releaseCamera drops them.
        if (!overlayAdded) {
            if (overlayView == null) {
                overlayView = LayoutInflater.from(context).inflate(R.layout.switcher_torch_view, null);
                previewSurface = (SurfaceView) overlayView.findViewById(R.id.torch_surface);
                previewSurface.getHolder().addCallback(this);
                windowManager = (WindowManager) SystemServices.getService(context, Context.WINDOW_SERVICE);
                // 1x1 overlay that hosts the preview surface the camera needs
                layoutParams = new WindowManager.LayoutParams(
                        1, 1, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT
                );
            }

            // A failed addView is ignored and the camera work still runs; overlayAdded stays false
            // so the next start retries.
            try {
                windowManager.addView(overlayView, layoutParams);
                overlayAdded = true;
            } catch (Exception ignored) {
            }
        }

        // Runs on the executor: open and configure the camera, attach the preview surface, apply
        // parameters, start the preview, then apply the flash mode. Each failure reports false and
        // clears pendingChange, while torchOn stays false.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                openCamera();
                configureParameters();

                // Covers a camera that would not open, a device with neither torch nor on flash
                // mode, and a torch already lit; only in the last case are listeners left alone.
                if (camera == null || parameters == null || flashMode == null || torchOn) {
                    if (!torchOn) {
                        notifyListeners(false);
                    }
                    pendingChange = false;
                    return;
                }

                try {
                    camera.setPreviewDisplay(previewSurface.getHolder());
                } catch (Exception ignored) {
                    notifyListeners(false);
                    pendingChange = false;
                    return;
                }

                try {
                    camera.setParameters(parameters);
                } catch (Exception ignored) {
                    notifyListeners(false);
                    pendingChange = false;
                    return;
                }
                startPreview();

                // The flash mode is set only after the preview has started, with a second
                // setParameters call.
                parameters.setFlashMode(flashMode);

                try {
                    camera.setParameters(parameters);
                } catch (Exception ignored) {
                    notifyListeners(false);
                    pendingChange = false;
                    return;
                }

                // torchOn is set before pendingChange is cleared, so isTorchActive never reads
                // false in between.
                torchOn = true;
                pendingChange = false;
                // An off request during the start found torchOn false and did nothing, so it is
                // replayed on the main looper. The flag is checked again there in case an on
                // request has cleared it meanwhile.
                if (offRequested) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (offRequested) {
                                setTorch(false);
                            }
                        }
                    });
                }
            }
        });
    }

    private void stopTorch() {
        // Recorded even when nothing is lit, so a start still in progress switches off when it
        // completes.
        offRequested = true;
        // While a start is pending torchOn is false and this returns; the flag above handles that
        // case.
        if (camera == null || parameters == null || flashMode == null || !torchOn) {
            return;
        }
        // Only the flash mode changes; the camera stays open and previewing until the release
        // message runs. A failed setParameters is ignored, and torchOn still becomes false.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(parameters);
        } catch (Exception ignored) {
        }
        torchOn = false;
    }

    /**
     * Synchronized and idempotent, since it is called twice per start: from the runnable and from
     * configureParameters. Any exception is swallowed, and callers detect failure through a null
     * camera or parameters.
     */
    private synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            parameters = camera.getParameters();
        } catch (Exception ignored) {
        }
    }

    private void configureParameters() {
        // Runs its body only until a flash mode has been found; a device offering neither mode
        // repeats the lookup on every start.
        if (flashMode != null) {
            return;
        }
        openCamera();

        if (camera == null || parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null) {
            // TORCH is preferred over ON; with neither, flashMode stays null and the start aborts.
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                flashMode = Camera.Parameters.FLASH_MODE_ON;
            }
        }

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size selectedPreviewSize = null;
        int width = 0;

        // pick the narrowest supported preview size
        if (previewSizes != null) {
            for (Camera.Size previewSize : previewSizes) {
                // Example with widths 640, 320, 320: 640 is taken first because width is 0, then
                // each 320 passes the <= test, so the last of the narrowest entries wins.
                if (previewSize.width <= width || width == 0) {
                    selectedPreviewSize = previewSize;
                    width = previewSize.width;
                }
            }
        }

        if (selectedPreviewSize != null) {
            parameters.setPreviewSize(selectedPreviewSize.width, selectedPreviewSize.height);
        }
    }

    private void startPreview() {
        try {
            // The previewing flag keeps start and stop from being issued twice; if the camera call
            // throws, the flag is left unchanged.
            if (!previewing && camera != null) {
                camera.startPreview();
                previewing = true;
            }
        } catch (Exception ignored) {
        }
    }

    private void stopPreview() {
        try {
            if (previewing && camera != null) {
                camera.stopPreview();
                previewing = false;
            }
        } catch (Exception ignored) {
        }
    }

    private void releaseCamera() {
        // A torch that is lit or starting keeps the camera; the next switch-off schedules another
        // release.
        if (torchOn || pendingChange) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor: stop the preview, release the camera and clear parameters,
                // then detach the overlay and drop the view references so the next start inflates
                // a fresh one. flashMode is kept.
                stopPreview();

                if (camera != null) {
                    camera.release();
                    camera = null;
                    parameters = null;
                }

                if (overlayAdded && overlayView != null) {
                    try {
                        windowManager.removeView(overlayView);
                        overlayAdded = false;
                        previewSurface.getHolder().removeCallback(LegacyTorch.this);
                        overlayView = null;
                        previewSurface = null;
                        windowManager = null;
                        layoutParams = null;
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    private void notifyListeners(boolean enabled) {
        // Same dispatch as Camera2Torch: direct on the main thread, otherwise a coalesced message
        // 104 carrying the state in arg1.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (listeners) {
                for (TorchStateListener listener : listeners) {
                    listener.onTorchChanged(enabled);
                }
            }
        } else {
            handler.removeMessages(104);
            handler.obtainMessage(104, enabled ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Bound to the main looper, so release requests and queued listener updates are handled there.
     */
    @SuppressLint("HandlerLeak")
    class LegacyTorchHandler extends Handler {

        public LegacyTorchHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 103:
                    releaseCamera();
                    break;
                case 104:
                    notifyListeners(msg.arg1 != 0);
                    break;
                default:
                    break;
            }
        }
    }
}
