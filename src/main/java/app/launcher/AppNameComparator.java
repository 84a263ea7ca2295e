/*
 * Orders activities and widget providers. Items of the default user come first; after that, labels
 * are compared with the locale's Collator. Each label is loaded once per component-and-user key
 * and kept in labelCache until clearCache is called. AppListModel clears the cache before every
 * rebuild.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public class AppNameComparator
  implements Comparator<Object>
{
  private final Collator collator;
  private final HashMap<ComponentUserKey, String> labelCache;
  private final PackageManager packageManager;
  private final AppWidgetHelper iconCache;
  private final ChangeSource userHandle;
  
  public AppNameComparator(Context context)
  {
    this.iconCache = AppWidgetHelper.getInstance(context);
    this.packageManager = context.getPackageManager();
    this.labelCache = new HashMap();
    this.collator = Collator.getInstance();
    this.userHandle = ChangeSource.getDefault();
  }
  
  public void clearCache() {
    this.labelCache.clear();
  }
  
  @Override
  public final int compare(Object a, Object b)
  {
    ComponentUserKey keyA = toKey(a);
    ComponentUserKey keyB = toKey(b);
    // Items of the default user sort before those of other users
    boolean isAManaged = !this.userHandle.equals(keyA.userHandle);
    boolean isBManaged = !this.userHandle.equals(keyB.userHandle);
    // For example, a default-user item compared with another user's item returns -1 whatever the
    // labels are.
    if ((isAManaged) && (!isBManaged)) {
      return 1;
    }
    if ((!isAManaged) && (isBManaged)) {
      return -1;
    }
    
    String labelA = (String)this.labelCache.get(keyA);
    String labelB = (String)this.labelCache.get(keyB);
    // A miss loads the label and stores it, so later comparisons of the same key skip the
    // PackageManager or widget lookup.
    if (labelA == null) {
      labelA = loadLabel(a);
      this.labelCache.put(keyA, labelA);
    }
    if (labelB == null) {
      labelB = loadLabel(b);
      this.labelCache.put(keyB, labelB);
    }
    
    return this.collator.compare(labelA, labelB);
  }
  
  private ComponentUserKey toKey(Object input)
  {
    if ((input instanceof LauncherAppWidgetProviderInfo)) {
      LauncherAppWidgetProviderInfo widget = (LauncherAppWidgetProviderInfo)input;
      return new ComponentUserKey(widget.provider, this.iconCache.getUser(widget));
    }
    
    // Every input that is not a widget is cast to ResolveInfo, so any other type throws
    // ClassCastException.
    ResolveInfo info = (ResolveInfo)input;
    ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    // Activities are always keyed to the default user, so they never count as managed in compare.
    return new ComponentUserKey(component, ChangeSource.getDefault());
  }
  
  private String loadLabel(Object info)
  {
    if ((info instanceof LauncherAppWidgetProviderInfo)) {
      LauncherAppWidgetProviderInfo widget = (LauncherAppWidgetProviderInfo)info;
      return FeatureFlags2.normalize((CharSequence)this.iconCache.getLabel(widget));
    }
    
    ResolveInfo app = (ResolveInfo)info;
    return FeatureFlags2.normalize(app.loadLabel(this.packageManager));
  }
}
