/*
 * Initializes ThreadHolder with the application context so no shorter-lived context is kept, and
 * ignores a null builder.
 */
package app.launcher;

import android.content.Context;

public class ThreadHolderLauncher {

    public static void attach(Context context, ThreadHolder.Builder b) {
        Context c = context.getApplicationContext();

        if(b != null) {
            b.init(c);
        }
    }
}
