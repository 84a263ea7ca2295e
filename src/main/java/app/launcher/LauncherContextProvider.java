package app.launcher;

import android.content.Context;

/**
 * A view shown outside the launcher's window (in a popup or another context) that still belongs to
 * the launcher: it gives the launcher's context.
 */
public interface LauncherContextProvider {
    Context getLauncherContext();
}
