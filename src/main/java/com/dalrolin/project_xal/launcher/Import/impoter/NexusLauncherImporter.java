/*
 * Android importer used unchanged: raw types 1 and 6 map to shortcuts and 3 to folders.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;

import androidx.annotation.Keep;

import app.launcher.LauncherSource;

public class NexusLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public NexusLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }
}
