/*
 * Contract for launching a card, given a context and a package name.
 */
package app.launcher;

import android.content.Context;

public interface CardLauncher {
    void launchCard(Context context, String packageName);
}
