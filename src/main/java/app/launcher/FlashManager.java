/*
 * Process-wide entry point for the flashlight. It picks Camera2Torch on Android M and later, or
 * LegacyTorch before that, once, and forwards calls to it. When the device reports no camera flash
 * neither backend is created, and every method short-circuits before touching them.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class FlashManager {
    public static final boolean MARSHMALLOW_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    private static volatile FlashManager instance = null;

    private final boolean hasFlash;
    private final Camera2Torch camera2Torch;
    private final LegacyTorch legacyTorch;

    private FlashManager(Context context) {
        hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash) {
            if (MARSHMALLOW_OR_LATER) {
                this.camera2Torch = new Camera2Torch(context);
                this.legacyTorch = null;
            } else {
                this.camera2Torch = null;
                this.legacyTorch = new LegacyTorch(context);
            }
        } else {
            camera2Torch = null;
            legacyTorch = null;
        }
    }

    /**
     * Double-checked lazy creation on the volatile field; the application context is passed in so
     * no Activity is held.
     */
    public static FlashManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FlashManager.class) {
                if (instance == null) {
                    instance = new FlashManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * True with no flash; otherwise the result of Camera2Torch.isAllTorchOff or
     * LegacyTorch.isAvailable, which always returns false.
     */
    public boolean isOn() {
        return !hasFlash || (MARSHMALLOW_OR_LATER ? camera2Torch.isAllTorchOff() : legacyTorch.isAvailable());
    }

    public boolean isStrobing() {
        return !isOn() && (MARSHMALLOW_OR_LATER ? camera2Torch.isAnyTorchOn() : legacyTorch.isTorchActive());
    }

    public void setTorch(boolean on) {
        // Since isOn is true whenever there is no flash, this guard also keeps the null backends
        // from being reached.
        if (isOn()) {
            return;
        }

        if (MARSHMALLOW_OR_LATER) {
            camera2Torch.setTorch(on);
        } else {
            legacyTorch.setTorch(on);
        }
    }

    public void addListener(TorchStateListener listener) {
        if (!hasFlash) {
            return;
        }

        if (MARSHMALLOW_OR_LATER) {
            camera2Torch.addListener(listener);
        } else {
            legacyTorch.addListener(listener);
        }
    }

    public void removeListener(TorchStateListener listener) {
        if (!hasFlash) {
            return;
        }

        if (MARSHMALLOW_OR_LATER) {
            camera2Torch.removeListener(listener);
        } else {
            legacyTorch.removeListener(listener);
        }
    }
}
