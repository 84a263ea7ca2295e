/*
 * Reads another launcher's favorites table through a ContentResolver and builds a LauncherInfo of
 * folders and loose items. loadItems queries the source's favoritesUri and records column
 * positions once. For each row it asks getItemType whether the row is a shortcut or a folder, then
 * calls readShortcut or readFolder. Subclasses adapt to a launcher by overriding these hooks and
 * shouldSkip. Folder contents and the folder list are sorted by grid position, and a summary is
 * saved to preferences.
 */
package com.dalrolin.project_xal.launcher.Import.impoter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalrolin.xallauncher.LauncherModel;

import java.util.Collections;
import java.util.Comparator;

import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.IoUtils;
import app.launcher.FeatureFlags2;
import app.launcher.FolderInfo;
import app.launcher.LauncherInfo;
import app.launcher.LauncherSource;
import app.launcher.NodeCollection;
import app.launcher.PreferenceUtils;
import app.launcher.LauncherStatsReporter;

public abstract class BaseLauncherImporter {

    protected Context context;
    private LauncherSource importSource;

    @Keep
    public BaseLauncherImporter(Context context, LauncherSource source) {
        this.context = context;
        importSource = source;
    }

    /**
     * Cursor column positions, shared by every row reader; they stay -1 until readColumnIndices
     * runs, and -1 means the column is absent, so the matching field keeps its default.
     */
    int idIndex = -1;
    int titleIndex = -1;
    int intentIndex = -1;
    int containerIndex = -1;
    int screenIndex = -1;
    int cellXIndex = -1;
    int cellYIndex = -1;
    int spanXIndex = -1;
    int spanYIndex = -1;
    int itemTypeIndex = -1;

    int iconPackageIndex = -1;
    int iconResourceIndex = -1;
    int iconIndex = -1;
    int optionsIndex = -1;

    /**
     * Orders nodes by screen, then row, then column by folding each into one key, cellX +
     * cellY*100 + screenId*10000; for example cellX 2, cellY 3, screen 1 gives 10302. The order is
     * exact only while cellX and cellY stay below 100.
     */
    static class PositionComparator<T extends BadgeNode> implements Comparator {

        private PositionComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((T) (BadgeNode) o1, (T) (BadgeNode) o2);
        }

        public int compareItems(T lhs, T rhs) {
            long lhsIndex = lhs.cellX + lhs.cellY * 100 + lhs.screenId * 100L * 100L;
            long rhsIndex = rhs.cellX + rhs.cellY * 100 + rhs.screenId * 100L * 100L;
            return lhsIndex < rhsIndex ? -1 : (lhsIndex == rhsIndex ? 0 : 1);
        }
    }

    int columnIndexOf(Cursor c, String name) {
        return c.getColumnIndex(name);
    }

    /**
     * Must run before any row is read; Cursor.getColumnIndex returns -1 for a missing column,
     * which the readers treat as absent.
     */
    protected void readColumnIndices(Cursor c) {
        idIndex = columnIndexOf(c, "_id");
        titleIndex = columnIndexOf(c, "title");
        intentIndex = columnIndexOf(c, "intent");
        containerIndex = columnIndexOf(c, "container");
        screenIndex = columnIndexOf(c, "screen");
        cellXIndex = columnIndexOf(c, "cellX");
        cellYIndex = columnIndexOf(c, "cellY");
        spanXIndex = columnIndexOf(c, "spanX");
        spanYIndex = columnIndexOf(c, "spanY");
        itemTypeIndex = columnIndexOf(c, "itemType");
        iconPackageIndex = columnIndexOf(c, "iconPackage");
        iconResourceIndex = columnIndexOf(c, "iconResource");
        iconIndex = columnIndexOf(c, "icon");
        optionsIndex = c.getColumnIndex("options");
    }

    void skipRow(Cursor c) {
    }

    /**
     * Rows of type 0 or 1 are read as shortcuts and rows of type 2 as folders; values pass through
     * unchanged. A missing itemType column gives -1, which loadItems ignores, and subclasses remap
     * their launcher's numbering here.
     */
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
            case 2:
                return 2;
        }
        return itemType;
    }

    /**
     * -100 and -101 are the containers loadItems keeps as loose extras; any other value is treated
     * as a folder id. A missing column yields -1, which is then also handled as a folder id.
     */
    protected int getContainerId(Cursor c) {
        if (containerIndex == -1) {
            return -1;
        }
        int container = c.getInt(containerIndex);
        switch (container) {
            case -100:
                return -100;
            case -101:
                return -101;
        }
        return container;
    }

    /**
     * Returns null when the title or intent column is missing, when the intent string cannot be
     * parsed, or when icon decoding throws; absent position columns leave those fields at their
     * defaults.
     */
    protected BadgeComponentItem readShortcut(Cursor c) {
        if (titleIndex == -1 || intentIndex == -1) {
            return null;
        }

        String title = c.getString(titleIndex);
        String intentStr = c.getString(intentIndex);

        Intent intent = null;
        // Any parse failure, including a null string, is swallowed and leaves intent null, so the
        // row is dropped just below.
        try {
            intent = Intent.parseUri(intentStr, 0);
        } catch (Exception ignored) {
        }

        if (intent == null) {
            return null;
        }

        BadgeComponentItem info = new BadgeComponentItem(title, intent);
        info.packageName = BadgeComponentItem.fromIntent(intent);
        if (idIndex != -1) {
            info.id = c.getInt(idIndex);
        }
        info.container = getContainerId(c);

        if (screenIndex != -1) {
            info.screenId = c.getInt(screenIndex);
        }
        if (cellXIndex != -1) {
            info.cellX = c.getInt(cellXIndex);
        }
        if (cellYIndex != -1) {
            info.cellY = c.getInt(cellYIndex);
        }
        if (spanXIndex != -1) {
            info.spanX = c.getInt(spanXIndex);
        }
        if (spanYIndex != -1) {
            info.spanY = c.getInt(spanYIndex);
        }

        String packageName = null;
        if (-1 != iconPackageIndex) {
            packageName = c.getString(iconPackageIndex);
        }

        String resourceName = null;
        if (-1 != iconResourceIndex) {
            resourceName = c.getString(iconResourceIndex);
        }

        // An icon resource is used only when both the package and resource names are present;
        // otherwise the stored icon blob, if any, is decoded and scaled, and customIcon records
        // whether a bitmap resulted.
        if (packageName != null && resourceName != null) {
            info.iconResource = new Intent.ShortcutIconResource();
            info.iconResource.packageName = packageName;
            info.iconResource.resourceName = resourceName;
            info.customIcon = false;
        } else {
            if (-1 != iconIndex) {
                byte[] data = c.getBlob(iconIndex);
                if (data != null) {
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        bmp = FeatureFlags2.createIconBitmap(bmp, context);
                    } catch (Exception err) {
                        return null;
                    }
                    info.customIcon = (bmp != null);
                    info.setIcon(bmp);
                }
            }
        }
        return info;
    }

    /**
     * Hook for subclasses to drop specific shortcuts; the base keeps every one.
     */
    protected boolean shouldSkip(BadgeComponentItem shortcutItemInfo) {
        return false;
    }

    /**
     * Never returns null here, but overrides may, which is why loadItems checks for null. The
     * options column is read only for folders.
     */
    protected FolderInfo readFolder(Cursor c) {
        FolderInfo folderInfo = new FolderInfo();
        if (titleIndex != -1) {
            String title = c.getString(titleIndex);
            // falls back to the default folder title resource
            folderInfo.setTitle(TextUtils.isEmpty(title) ? context.getString(2131755663) : title);
        }

        folderInfo.container = getContainerId(c);
        if (screenIndex != -1) {
            folderInfo.screenId = c.getInt(screenIndex);
        }
        if (cellXIndex != -1) {
            folderInfo.cellX = c.getInt(cellXIndex);
        }
        if (cellYIndex != -1) {
            folderInfo.cellY = c.getInt(cellYIndex);
        }
        if (idIndex != -1) {
            folderInfo.id = c.getInt(idIndex);
        }
        if (spanXIndex != -1) {
            folderInfo.spanX = c.getInt(spanXIndex);
        }
        if (spanYIndex != -1) {
            folderInfo.spanY = c.getInt(spanYIndex);
        }

        if (optionsIndex != -1) {
            folderInfo.options = c.getInt(optionsIndex);
        }
        return folderInfo;
    }

    public LauncherInfo loadItems() {
        ContentResolver cr = context.getContentResolver();
        // If the cursor is null, no rows are read, yet the folder sorting and preference summary
        // below still run and save a count of 0.
        Cursor c = cr.query(importSource.favoritesUri, null, null, null, null);

        final LauncherInfo loaderResults = new LauncherInfo();

        final NodeCollection<FolderInfo> folders = new NodeCollection<>(10);

        if (c != null) {
            readColumnIndices(c);
            LauncherStatsReporter.reportEvent(33706869);
            // Set only after a folder row is seen, and only then is the flag stored in
            // preferences.
            boolean success = false;
            while (c.moveToNext()) {
                int itemType = getItemType(c);
                switch (itemType) {
                    case 0:
                    case 1:
                        BadgeComponentItem shortcutItemInfo = readShortcut(c);
                        if (shortcutItemInfo != null && !shouldSkip(shortcutItemInfo)) {
                            // Shortcuts in container -100 or -101 go straight to extras; any other
                            // container value is taken as a folder id, and the shortcut is
                            // appended to the folder that LauncherModel.findOrMakeFolder returns
                            // for it.
                            if (shortcutItemInfo.container == -100L
                                    || shortcutItemInfo.container == -101L) {
                                loaderResults.extras.add(shortcutItemInfo);
                            } else {
                                LauncherModel.findOrMakeFolder(folders, shortcutItemInfo.container)
                                        .addItemAt(shortcutItemInfo, -1);
                            }
                        }
                        break;
                    case 2:
                        FolderInfo folderInfo = readFolder(c);
                        if (folderInfo != null) {
                            // Folder rows go through the same findOrMakeFolder lookup by id as
                            // shortcuts, and copyFrom fills the returned entry with this row's
                            // fields.
                            LauncherModel.findOrMakeFolder(folders, folderInfo.id)
                                    .copyFrom(folderInfo);
                        }
                        success = true;
                        break;
                    // Unknown types, including -1 from a missing column, are ignored.
                    default:
                }
            }

            if (success) {
                PreferenceUtils.putBoolean(context, "l_core_sp", "s_k_u_a_i_o_l_d", true);
            }
        }

        // Sort the contents of each folder and collect the folders.
        PositionComparator<BadgeNode> positionComparator = new PositionComparator<>();
        for (FolderInfo folder : folders) {
            Collections.sort(folder.contents, positionComparator);
            loaderResults.items.add(folder);
        }

        // Sort all the folders.
        positionComparator = new PositionComparator<>();
        Collections.sort(loaderResults.items, positionComparator);

        // The stored summary holds the folder count and their ids joined with ';'; for example,
        // folders 4 and 9 give "4;9;".
        int count = loaderResults.items.size();
        Bundle bs = new Bundle();
        bs.putInt("sp_r_f_c_f_o_d", count);
        StringBuilder sb = new StringBuilder();
        for (FolderInfo fs : loaderResults.items) {
            sb.append(fs.id).append(";");
        }
        bs.putString("s_k_r_f_i_c", sb.toString());

        PreferenceUtils.putBundle(context, "l_core_sp", bs);
        LauncherStatsReporter.reportIntEvent(33706613, "count_l", count);

        // The cursor stays open through sorting and is closed only at the end.
        IoUtils.close(c);

        return loaderResults;
    }
}
