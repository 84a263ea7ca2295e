/*
 * Adds an app widget id and cid to ItemInfo, both -1 when unset. The copy constructor copies them,
 * and writeValues puts them as "appWidgetId" and "cid" after the parent's values, so these keys
 * override any parent value under the same names.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;

public class WidgetItem<TContentItem extends ItemInfo, TItemListener extends ItemListener> extends ItemInfo<TContentItem, TItemListener> {

    public int appWidgetId = -1;
    public int cid = -1;

    public WidgetItem() {
    }

    public WidgetItem(WidgetItem other) {
        super(other);
        this.appWidgetId = other.appWidgetId;
        this.cid = other.cid;
    }

    @Override
    void writeValues(Context context,
                     ContentValues values) {
        super.writeValues(context, values);
        values.put("appWidgetId", Integer.valueOf(this.appWidgetId));
        values.put("cid", Integer.valueOf(this.cid));
    }
}
