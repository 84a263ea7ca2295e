package app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.dalrolin.xallauncher.LauncherModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the home screen as the launcher's database keeps it: its kind (itemType), where it
 * sits (container, screen, cell and span), its title, its badges, and for the launcher's own
 * special icons the allocation id (-1 for other items).
 */
public class BadgeNode<TContentItem extends IconItem, TItemListener extends ItemListener>
        extends IconItem<TContentItem, TItemListener> {
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long id = -1;
    public int itemType;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int rank;
    public int allocationId = -1;
    public int[] dropPos;
    public ChangeSource user;
    private CharSequence title;
    private final ArrayList<BadgeEntry> entries = new ArrayList<>();

    public BadgeNode() {
        user = ChangeSource.getDefault();
    }

    public BadgeNode(BadgeNode other) {
        copyPosition(other);
        itemType = other.itemType;
        allocationId = other.allocationId;
        title = other.title;
        user = other.user;
    }

    public void copyPosition(BadgeNode other) {
        id = other.id;
        container = other.container;
        screenId = other.screenId;
        cellX = other.cellX;
        cellY = other.cellY;
        spanX = other.spanX;
        spanY = other.spanY;
        minSpanX = other.minSpanX;
        minSpanY = other.minSpanY;
        rank = other.rank;
    }

    public CharSequence getTitle() {
        return title;
    }

    /** The icon an item draws itself (a popup's system shortcut); null when the icon cache gives it. */
    public android.graphics.drawable.Drawable getIconDrawable() {
        return null;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** The intent the item starts; null for items that start nothing. */
    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /** The component the item starts, as AppIconResolver names it. */
    public ComponentName getComponentName() {
        return getTargetComponent();
    }

    /** The badges shown on the item. */
    public List<BadgeEntry> getEntries() {
        return entries;
    }

    /** The entry of the given badge type, or null. */
    public BadgeEntry getEntry(int type) {
        for (BadgeEntry entry : entries) {
            if (entry.getType() == type) {
                return entry;
            }
        }
        return null;
    }

    /** The columns of the item's row in the launcher's database. */
    void writeValues(Context context, ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("rank", rank);
        values.put("allocationId", allocationId);
        Intent intent = getIntent();
        values.put("intent", intent == null ? null : intent.toUri(0));
        CharSequence t = getTitle();
        values.put("title", t == null ? null : t.toString());
    }

    /** The item's row, as LauncherModel writes it. */
    public ContentValues toValues(Context context) {
        ContentValues values = new ContentValues();
        writeValues(context, values);
        return values;
    }

    /** Called when the item's view leaves the screen. */
    public void onDetached() {
    }

    /** Writes the item's current state to the launcher's database, when it has a row there. */
    public void persist() {
        Context context = LauncherApp.getContext();
        if (context != null && id >= 0) {
            LauncherModel.updateItemInDatabase(context, this);
        }
    }
}
