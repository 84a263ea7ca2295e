/*
 * Android importer that resolves folder titles written as resource references and drops shortcuts
 * for one package before applying the base skip rule.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.launcher.BadgeComponentItem;
import app.launcher.FolderInfo;
import app.launcher.LauncherSource;

public class MiuiLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public MiuiLauncherImporter(Context context, LauncherSource source) {
        super(context, source);
    }

    @Override
    protected FolderInfo readFolder(Cursor c) {
        FolderInfo folderInfo = super.readFolder(c);
        if (folderInfo != null) {
            CharSequence title = folderInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                String titleStr = title.toString();
                // Titles like "pkg:string/name" are looked up in that package: the text before the
                // first ':' is the package and the text after the last '/' is the resource name,
                // giving "pkg" and "name". The title stays unchanged if the package is not
                // installed or the string id is 0.
                if (titleStr.matches(".+:string/.+")) {
                    String packageName = titleStr.substring(0, titleStr.indexOf(':'));
                    String resourceName = titleStr.substring(titleStr.lastIndexOf('/') + 1);
                    try {
                        PackageManager pm = context.getPackageManager();
                        Resources res = pm.getResourcesForApplication(packageName);
                        int fallBackResID = res.getIdentifier(resourceName, "string", packageName);
                        if (fallBackResID != 0) {
                            folderInfo.setTitle(res.getString(fallBackResID));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Do nothing;
                    }
                }
            }
        }
        return folderInfo;
    }

    @Override
    protected boolean shouldSkip(BadgeComponentItem shortcutItemInfo) {
        boolean skip = false;
        // Shortcuts whose package name equals "com.android.stk" are skipped; a null package name
        // falls back to the base rule alone.
        if (shortcutItemInfo.packageName != null) {
            skip = "com.android.stk".equals(shortcutItemInfo.packageName);
        }
        return skip || super.shouldSkip(shortcutItemInfo);
    }
}
