package app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A shortcut on the home screen, in the dock or in a folder: the intent it starts, its title and
 * icon (an app's icon, an icon resource of another package, or a bitmap of its own).
 */
public class BadgeComponentItem extends FlaggedItem<BadgeComponentItem, ItemListener> {
    public Intent intent;
    public String packageName;
    public Intent.ShortcutIconResource iconResource;
    /** Whether the icon came from the item's own bytes (ShortcutIconSource). */
    public boolean iconLoaded;
    public boolean customIcon;
    /** The name the stats give the item when it is not one of the launcher's own icons. */
    public String sourceName;
    /** The folder the item is in, or null. */
    public FolderInfo owner;

    public BadgeComponentItem() {
        itemType = 1;
    }

    public BadgeComponentItem(CharSequence title, Intent intent) {
        this();
        setTitle(title);
        this.intent = intent;
        this.packageName = fromIntent(intent);
    }

    /** A deep shortcut of an app, placed as a home-screen item: its short label and its intent. */
    public BadgeComponentItem(ShortcutItem shortcut, Context context) {
        this(shortcut.getShortLabel(), shortcut.createLaunchIntent(context));
        itemType = 6;
        packageName = shortcut.getPackageName();
    }

    /**
     * The shortcut's icon with the app's cached icon as a small badge in its lower right corner;
     * the icon unchanged when the app has no cached icon.
     */
    public Bitmap getBadgedIcon(Bitmap icon, ShortcutItem info, IconCache iconCache, Context context) {
        if (icon == null || iconCache == null || iconCache.icon == null) {
            return icon;
        }
        Bitmap badged = icon.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.round(badged.getWidth() * 0.4f);
        android.graphics.Rect badge = new android.graphics.Rect(badged.getWidth() - size,
                badged.getHeight() - size, badged.getWidth(), badged.getHeight());
        new android.graphics.Canvas(badged).drawBitmap(iconCache.icon, null, badge,
                new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return badged;
    }

    public BadgeComponentItem(BadgeComponentItem other) {
        super(other);
        this.intent = other.intent == null ? null : new Intent(other.intent);
        this.packageName = other.packageName;
        this.iconResource = other.iconResource;
        this.customIcon = other.customIcon;
        this.sourceName = other.sourceName;
        this.icon = other.icon;
        setIcon(other.getDrawable());
    }

    /**
     * One of the launcher's own icons: its title and icon resources, and the xapus:// link of the
     * page it opens, addressed to the launcher itself.
     */
    public static BadgeComponentItem create(Context context, int titleResId, int iconResId, Uri uri,
                                            int allocationId) {
        Resources res = context.getResources();
        BadgeComponentItem item = new BadgeComponentItem();
        item.setTitle(context.getString(titleResId));
        item.iconResource = new Intent.ShortcutIconResource();
        try {
            item.iconResource.packageName = res.getResourcePackageName(iconResId);
            item.iconResource.resourceName = res.getResourceName(iconResId);
            item.setIcon(FeatureFlags2.loadIcon(res.getDrawable(iconResId), context));
        } catch (Resources.NotFoundException e) {
            item.iconResource = null;
        }
        item.allocationId = allocationId;
        item.intent = new Intent(Intent.ACTION_VIEW, uri);
        item.intent.setComponent(new ComponentName(context.getPackageName(), AllocationIds.attrTypeForId(allocationId)));
        item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.packageName = context.getPackageName();
        return item;
    }

    /** The package the intent goes to, or null. */
    public static String fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public Drawable getIcon() {
        return getDrawable();
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        setIcon(bitmap == null ? null : IconDrawables.createBitmapDrawable(bitmap));
    }

    @Override
    void writeValues(Context context, ContentValues values) {
        super.writeValues(context, values);
        if (customIcon && icon != null) {
            values.put("icon", IconCodec.encode(icon));
        }
        if (iconResource != null) {
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        }
    }
}
