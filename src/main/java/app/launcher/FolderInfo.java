/*
 * Folder model whose BadgeComponentItem entries live in contents, each pointing back through
 * owner. Adding or removing an item calls the matching FolderInfoListener method, then
 * onItemSwapped on every listener, then copies this folder into the current environment's badge
 * group. The title is stored raw and resolved lazily for display, with the result cached until
 * setTitle. writeValues stores the raw form and the options, and detaching persists the folder.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.dalrolin.xallauncher.LauncherModel;
import com.dalrolin.xallauncher.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folder model. Its items live in contents, and each item's owner points back to this folder.
 */
public class FolderInfo extends WidgetItem<BadgeComponentItem, FolderInfo.FolderInfoListener> {

    public int options;
    public boolean expanded;
    private String resolvedTitle;

    public FolderInfo() {
        // Folders start with itemType 2 and cid -200. copyFrom copies cid but not
        // itemType.
        itemType = 2;
        user = ChangeSource.create();
        contents = new ArrayList<BadgeComponentItem>();
        cid = -200;
    }

    /**
     * Copies this folder's fields into the badge group of the current AppEnvironment; nothing
     * happens when there is none.
     */
    private void registerListener() {
        AppEnvironment currentEnvironment = AppEnvironment.current();
        if (currentEnvironment != null) {
            currentEnvironment.getBadges().getBadgeGroup().copyFrom(this);
        }
    }

    public void addItem(BadgeComponentItem item) {
        addItemAt(item, 0);
    }

    /**
     * The item is always appended to contents, so index reaches listeners only as the rank:
     * addItemAt(item, 3) appends and reports rank 3. An index of -1 sets owner but skips every
     * notification and the badge update.
     */
    public void addItemAt(BadgeComponentItem item, int index) {
        contents.add(item);
        item.owner = this;
        if (-1 != index) {
            ArrayList<FolderInfoListener> ls = getListeners();
            for (int i = 0, count = ls.size(); i < count; i++) {
                ls.get(i).onItemAdded(item, index);
            }
            notifyListeners(1);
            registerListener();
        }
    }

    /**
     * Unlike addItemAt there is no silent case: owner is cleared and listeners are notified even
     * when the item was not in contents.
     */
    public void removeItem(BadgeComponentItem item) {
        contents.remove(item);
        item.owner = null;
        ArrayList<FolderInfoListener> ls = getListeners();
        for (int i = 0, count = ls.size(); i < count; i++) {
            FolderInfoListener uxl = ls.get(i);
            uxl.onItemRemoved(item);
        }
        notifyListeners(2);
        registerListener();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Clearing the cache makes the next getTitle resolve the new value; listeners get the raw
        // title.
        resolvedTitle = null;

        ArrayList<FolderInfoListener> ls = getListeners();
        for (int i = 0, count = ls.size(); i < count; i++) {
            ls.get(i).onTitleChanged(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        // A null title resolves as an empty string, using the application context; the result
        // stays cached until setTitle.
        if (resolvedTitle == null) {
            CharSequence title = super.getTitle();
            if (title == null) title = "";
            Context ctx = LauncherApp.getContext();
            resolvedTitle = resolveTitle(ctx, title);
        }
        return resolvedTitle;
    }

    /**
     * The unresolved title, so copyFrom carries the reference form rather than its resolved text.
     */
    private CharSequence getRawTitle() {
        return super.getTitle();
    }

    /**
     * "<package>:string/<name>" is looked up as a string resource. "<package>:provider/<n>" takes
     * entry n of app_categories, so "<package>:provider/ 2" trims to 2. Unresolved, non-numeric or
     * negative references come back unchanged.
     */
    private static String resolveTitle(Context context, CharSequence title) {
        String text = title == null ? "" : title.toString();
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith(context.getPackageName() + ":string/")) {
                Resources r = context.getResources();
                int id = r.getIdentifier(text, null, null);
                // Unknown names give 0, and a failing lookup keeps the reference text.
                if (id > 0) {
                    try {
                        text = r.getString(id);
                    } catch (Exception e) {
                    }
                }
            } else if (text.startsWith(context.getPackageName() + ":provider/")) {
                // With package p, "p:provider/ 2" leaves " 2", which trims to 2.
                String value = text.substring((context.getPackageName() + ":provider/").length()).trim();
                // Stays -1 when parsing fails, which skips the lookup.
                int index = -1;
                try {
                    index = Integer.parseInt(value);
                } catch (Exception e) {
                }
                if (index >= 0) {
                    String category = getStringFromArray(context, index);
                    if (category != null) {
                        text = category;
                    }
                }
            }
        }
        return text;
    }

    /**
     * An index at or past the array length gives null; the TypedArray is recycled before
     * returning.
     */
    public static String getStringFromArray(Context context, int type) {
        String value = null;
        Resources resources = context.getResources();
        TypedArray ta = resources.obtainTypedArray(R.array.app_categories);
        value = type < ta.length() ? ta.getString(type) : null;
        ta.recycle();
        return value;
    }

    @Override
    void writeValues(Context context, ContentValues values) {
        super.writeValues(context, values);
        CharSequence title = super.getTitle();
        // The raw title is stored so references resolve again on load; null becomes an empty
        // string.
        values.put("title", title != null ? title.toString() : "");
        values.put("options", options);
    }

    /**
     * order is 1 after an add and 2 after a remove; the third argument is always null.
     */
    private void notifyListeners(int order) {
        ArrayList<FolderInfoListener> ls = getListeners();
        for (int i = 0, count = ls.size(); i < count; i++) {
            ls.get(i).onItemSwapped(this, order, null);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        persist();
    }

    @Override
    public String toString() {
        return ("FolderInfo(id=" + id + " type=" + itemType
                + " title=" + getTitle() + " container="
                + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY
                + " spanX=" + spanX + " spanY=" + spanY
                + " dropPos=" + Arrays.toString(dropPos) + ")");
    }

    public boolean hasOption(int option) {
        return (options & option) != 0;
    }

    /**
     * The database is written only with a context and a real change. With options 0b0101, setting
     * 0b0010 gives 0b0111 and a write, while setting 0b0100 changes nothing and skips the write.
     */
    public void setOption(int option, boolean enabled, Context context) {
        int oldOptions = options;
        if (enabled) {
            options |= option;
        } else {
            options &= ~option;
        }
        if (context != null && oldOptions != options) {
            LauncherModel.updateItemInDatabase(context, this);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The title goes through setTitle, so the cache clears and listeners fire; itemType, contents
     * and expanded are not copied.
     */
    public void copyFrom(FolderInfo info) {
        setTitle(info.getRawTitle());
        id = info.id;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        options = info.options;
        appWidgetId = info.appWidgetId;
        cid = info.cid;
    }

    public interface FolderInfoListener extends ItemListener {
        public void onTitleChanged(CharSequence title);

        public void onItemAdded(BadgeComponentItem item, int rank);
        public void onItemRemoved(BadgeComponentItem item);
    }

}
