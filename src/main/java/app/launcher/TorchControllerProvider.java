/*
 * Lazily creates a single TorchControllerImpl from the application context and returns it to every
 * caller; the synchronized getter ensures concurrent first calls build only one.
 */
package app.launcher;

import android.content.Context;

public class TorchControllerProvider {
    private static TorchController controller;

    public static synchronized TorchController getController(Context context) {
        if (controller == null) {
            controller = new TorchControllerImpl(context.getApplicationContext());
        }

        return controller;
    }
}
