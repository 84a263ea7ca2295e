package app.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * An item picked from the widget list and not placed yet: what it will be (itemType), its span
 * and the component it comes from.
 */
public class PendingItem extends BadgeNode {
    public ComponentName componentName;
    /** The icon the widget list shows for it. */
    public Drawable icon;
}
