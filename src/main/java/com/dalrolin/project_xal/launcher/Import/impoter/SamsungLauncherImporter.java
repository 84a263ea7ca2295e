/*
 * Extends the base importer directly, so raw item types 0, 1 and 2 are read without remapping.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;

import androidx.annotation.Keep;

import app.launcher.LauncherSource;

public class SamsungLauncherImporter extends BaseLauncherImporter {
    @Keep
    public SamsungLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }
}
