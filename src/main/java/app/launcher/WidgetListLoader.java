/*
 * Replaces the model's items with a filtered and sorted copy. Widget providers whose smaller span
 * does not fit the device grid are dropped. Widgets and shortcut activities are kept only if the
 * component filter accepts their component, and items of other types are dropped. The rest are
 * sorted with the model's comparator after its cache is cleared, then shortcut items from
 * ShortcutAllocations are put in front in their own order.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Collections;

public class WidgetListLoader extends AppListModel {

    private Context context;

    public WidgetListLoader(Context context, ItemCallbacks callbacks, ComponentFilter filter) {
        super(context, callbacks, filter);
        this.context = context;
    }

    @Override
    public void setItems(ArrayList<Object> items) {
        FeatureFlags2.load();
        ArrayList<Object> list = new ArrayList<>(items.size());
        DeviceProfile idp = AppEnvironment.getInstance().getDeviceProfile();
        for (Object o : items) {
            ComponentName name = null;
            if (o instanceof LauncherAppWidgetProviderInfo) {
                LauncherAppWidgetProviderInfo widgetInfo = (LauncherAppWidgetProviderInfo) o;
                // Uses the smaller of the current and minimum span; for example, spanX 4 with
                // minSpanX 2 gives 2. The widget is dropped if that needs more columns or rows
                // than the grid has.
                int spanX = Math.min(widgetInfo.spanX, widgetInfo.minSpanX);
                int spanY = Math.min(widgetInfo.spanY, widgetInfo.minSpanY);
                if (spanX > idp.numColumns || spanY > idp.numRows) continue;
                name = widgetInfo.provider;
            } else if (o instanceof ResolveInfo) {
                ResolveInfo firstPromaryApp = (ResolveInfo) o;
                name = new ComponentName(firstPromaryApp.activityInfo.packageName,
                        firstPromaryApp.activityInfo.name);
            }
            // A null filter accepts every component. Items without a component name are dropped.
            if (name != null && (filter == null || filter.accept(name))) {
                list.add(o);
            }
        }
        this.items = list;
        // Section data is cleared so it is rebuilt for the new items.
        this.sectionItems.clear();
        this.sections.clear();
        this.appComparator.clearCache();
        Collections.sort(this.items, this.appComparator);
        // Prepended after sorting, so these items stay at the top in the order ShortcutAllocations
        // returns them.
        this.items.addAll(0, ShortcutAllocations.listShortcutItems(this.context));
    }
}
