/*
 * Base for cards that must pass an enable switch and a permission check before loading. request
 * runs once per pending cycle. It reports failure 1 when the card is disabled and failure 3 when
 * no needed permission is granted; otherwise it calls onStart. The subclass ends the cycle with
 * notifyGranted or notifyFailed, which clear the pending flag and tell the listener.
 * onRequestResult repeats request for a matching code, or stops the card when it is disabled.
 */
package app.launcher;

import androidx.core.content.PermissionChecker;
import android.content.Context;
import android.util.SparseArray;

public abstract class PermissionGuard {
    /**
     * Static table shared by all guards and keyed by request code. A code that was never put also
     * reads as null, meaning no permission is needed.
     */
    public static final SparseArray<String[]> permissionsByRequest = new SparseArray<>();
    protected Context context;
    private int requestCode;
    private boolean pending;
    private PermissionGuard.ResultListener listener;

    // Permissions needed per request code; null means none are needed
    static {
        permissionsByRequest.put(2, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        permissionsByRequest.put(3, null);
    }

    public PermissionGuard(Context context, int requestCode, PermissionGuard.AttachCallback callback) {
        this.context = context;
        this.requestCode = requestCode;
        // Runs before the subclass constructor body, so subclass fields are still unset when the
        // callback receives the guard.
        callback.onAttach(this);
    }

    /** True when no permission is needed or at least one of the needed ones is granted. */
    public final boolean hasPermission() {
        String[] permissions = permissionsByRequest.get(this.requestCode);
        // Example: code 2 passes only when READ_EXTERNAL_STORAGE is granted, since a result of 0
        // is PERMISSION_GRANTED. Code 3 maps to null and passes at once.
        if (permissions != null && permissions.length >= 1) {
            int permissionCount = permissions.length;

            for(int i = 0; i < permissionCount; ++i) {
                String permission = permissions[i];
                if (PermissionChecker.checkSelfPermission(this.context, permission) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public void onRequestResult(int requestCode) {
        if (requestCode == this.requestCode) {
            if (this.isEnabled()) {
                this.request();
            } else {
                this.onStop();
            }

        }
    }

    public final String[] getPermissions() {
        return permissionsByRequest.get(this.requestCode);
    }

    public final void request() {
        // While a request is pending, further calls are ignored. A subclass onStart must end in
        // notifyGranted or notifyFailed, or later requests do nothing.
        if (!this.pending) {
            this.pending = true;
            if (!this.isEnabled()) {
                this.notifyFailed(1);
            } else if (!this.hasPermission()) {
                this.notifyFailed(3);
            } else {
                this.onStart();
            }
        }
    }

    protected abstract void onStart();

    protected abstract void refreshContent();

    public abstract void onPause();

    public abstract boolean isEnabled();

    public abstract boolean isEmpty();

    public abstract void onStop();

    public void setListener(PermissionGuard.ResultListener listener) {
        this.listener = listener;
    }

    public void notifyFailed(int reason) {
        this.pending = false;
        if (this.listener != null) {
            this.listener.onDenied(this.requestCode, reason);
        }

    }

    public void notifyGranted() {
        this.pending = false;
        if (this.listener != null) {
            this.listener.onRequestResult(this.requestCode);
        }

    }

    public boolean isPending() {
        return this.pending;
    }

    public interface ResultListener {
        void onRequestResult(int requestCode);

        void onDenied(int requestCode, int errorCode);
    }

    public interface AttachCallback {
        void onAttach(PermissionGuard guard);
    }
}
