/*
 * Reuses the Android importer as is, so its item type mapping and all row reading apply unchanged.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;

import androidx.annotation.Keep;

import app.launcher.LauncherSource;

public class TrebuchetLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public TrebuchetLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }
}
