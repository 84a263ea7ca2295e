package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

/**
 * Asks for runtime permissions from a smart-screen card. The hosting activity gets the result
 * and passes it on to the cards.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1001;

    /**
     * Returns false when the view is not in an activity, so nothing was asked. When the user has
     * refused before, the message says why the card needs the permission.
     */
    public static boolean requestPermissions(View view, String[] permissions, String message) {
        Activity activity = WeakHandler.findActivityFromContext(view.getContext());
        if (activity == null || permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        return true;
    }
}
