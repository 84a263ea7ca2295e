/*
 * Variant of the Android importer that maps raw type 1 to a shortcut and 3 to a folder; unlike its
 * parent, it leaves raw 6 unmapped, so loadItems ignores such rows.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import app.launcher.LauncherSource;

public class HtcLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public HtcLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }

    @Override
    protected int getItemType(Cursor c) {
        if (itemTypeIndex == -1) {
            return -1;
        }
        int itemType = c.getInt(itemTypeIndex);
        switch (itemType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
        }
        return itemType;
    }
}
