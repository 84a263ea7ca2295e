/*
 * Importer that treats every row as type 0 yet reads none of them; readShortcut and readFolder
 * return null, so loadItems gathers no items and ends with an empty folder list.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import app.launcher.BadgeComponentItem;
import app.launcher.FolderInfo;
import app.launcher.LauncherSource;

public class NewLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public NewLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }

    @Override
    protected int getItemType(Cursor c) {
        // skipRow is an empty hook in the base class, so only the constant type remains.
        skipRow(c);
        return 0;
    }

    @Override
    protected int getContainerId(Cursor c) {
        return 0;
    }

    @Override
    protected BadgeComponentItem readShortcut(Cursor c) {
        return null;
    }

    @Override
    protected FolderInfo readFolder(Cursor c) {
        return null;
    }
}
