/*
 * Groups a mixed list of activities (ResolveInfo) and widget providers into one section per
 * package, then sorts the sections and each section's items. setItems rebuilds everything from
 * scratch: it skips widgets too large for the device grid, items of any other type, and components
 * the filter rejects. The first item seen for a package creates that package's PackageItemInfo,
 * which the callbacks fill in and the title resolver gives a subtitle. Sections are then ordered
 * by the category comparator, and items inside each section by AppNameComparator. The read methods
 * (sectionCount, sectionAt, itemsInSection, getItems) expose that result.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppListModel
{
  protected ArrayList<PackageItemInfo> sections;
  /**
   * Maps each section to its items, and holds exactly the keys listed in sections.
   */
  protected HashMap<PackageItemInfo, ArrayList<Object>> sectionItems;
  
  public AppListModel(Context context, ItemCallbacks callbacks, ComponentFilter filter)
  {
    this.sections = new ArrayList();
    this.sectionItems = new HashMap();
    this.iconCache = AppWidgetHelper.getInstance(context);
    this.appComparator = new AppNameComparator(context);
    this.sectionComparator = new SortComparators(context).getCategoryComparator();
    this.callbacks = callbacks;
    this.filter = filter;
    this.titleProvider = new LabelResolver(context);
  }
  
  /**
   * Copies the lists and the map shallowly, so each section's item ArrayList is shared with the
   * source model. setItems must have run on the source first, because items is cloned without a
   * null check.
   */
  private AppListModel(AppListModel other)
  {
    this.sections = new ArrayList();
    this.sectionItems = new HashMap();
    this.iconCache = other.iconCache;
    this.sections = ((ArrayList)other.sections.clone());
    this.sectionItems = ((HashMap)other.sectionItems.clone());
    this.items = ((ArrayList)other.items.clone());
    this.appComparator = other.appComparator;
    this.sectionComparator = other.sectionComparator;
    this.callbacks = other.callbacks;
    this.filter = other.filter;
    this.titleProvider = other.titleProvider;
  }
  
  public int sectionCount() {
    return this.sections == null ? 0 : this.sections.size();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public PackageItemInfo sectionAt(int index) {
    // Out-of-range indices give null here, but itemsInSection throws for the same indices because
    // ArrayList.get is unchecked.
    if ((index >= this.sections.size()) || (index < 0)) return null;
    return (PackageItemInfo)this.sections.get(index);
  }
  
  public List<Object> itemsInSection(int sectionIndex)
  {
    return (List)this.sectionItems.get(this.sections.get(sectionIndex));
  }
  
  public ArrayList<Object> getItems() {
    return this.items;
  }
  
  private final ItemCallbacks callbacks; private final Comparator<BadgeNode> sectionComparator; protected final ComponentFilter filter; protected final AppNameComparator appComparator; private final AppWidgetHelper iconCache; protected ArrayList<Object> items; private LabelResolver titleProvider; 
  
  public void setItems(ArrayList<Object> items) { FeatureFlags2.assertReady();
    this.items = items;
    
    // Finds a package's section by package name; sectionItems itself is keyed by the section
    // object.
    HashMap<String, PackageItemInfo> sectionMap = new HashMap();
    this.sectionItems.clear();
    this.sections.clear();
    // Cached labels from an earlier list would otherwise be reused for the new items.
    this.appComparator.clearCache();
    
    DeviceProfile profile = AppEnvironment.get().getDeviceProfile();
    for (Object info : items) {
      ComponentName componentName = null;
      String packageName = "";
      ChangeSource user = null;
      if ((info instanceof LauncherAppWidgetProviderInfo)) {
        LauncherAppWidgetProviderInfo widget = (LauncherAppWidgetProviderInfo)info;

        // Skip widgets that do not fit into the workspace grid
        int spanX = Math.min(widget.spanX, widget.minSpanX);
        // With spanX 5 and minSpanX 3 the smaller value, 3, is tested, so the widget still fits a
        // 4-column grid.
        int spanY = Math.min(widget.spanY, widget.minSpanY);
        if ((spanX > profile.numColumns) || (spanY > profile.numRows)) {
          continue;
        }
        componentName = widget.provider;
        packageName = widget.provider.getPackageName();
        user = this.iconCache.getUser(widget);
      } else if ((info instanceof ResolveInfo)) {
        ResolveInfo resolveInfo = (ResolveInfo)info;
        componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        packageName = resolveInfo.activityInfo.packageName;
        user = ChangeSource.getDefault();
      }
      
      // Objects that are neither widgets nor ResolveInfo leave componentName null and are dropped
      // here.
      if ((componentName == null) || (user == null))
      {
        continue;
      }
      
      if ((this.filter == null) || (this.filter.accept(componentName)))
      {
        PackageItemInfo sectionInfo = (PackageItemInfo)sectionMap.get(packageName);
        // For a new package, sectionInfo is null and the HashMap lookup returns null, so a section
        // is created. Two activities from one package therefore end up in one section holding two
        // items.
        ArrayList<Object> infos = (ArrayList)this.sectionItems.get(sectionInfo);
        if (infos == null)
        {
          infos = new ArrayList();
          
          infos.add(info);
          
          sectionInfo = new PackageItemInfo(packageName);
          // The section must be populated before the next line reads its title.
          this.callbacks.populate(packageName, user, true, sectionInfo);
          
          sectionInfo.subtitle = this.titleProvider.resolve(sectionInfo.getTitle());
          
          this.sectionItems.put(sectionInfo, infos);
          sectionMap.put(packageName, sectionInfo);
          this.sections.add(sectionInfo);
        } else {
          infos.add(info);
        }
      }
    }
    
    // Sorting happens only after every item is placed, so the comparators see complete sections.
    Collections.sort(this.sections, this.sectionComparator);
    for ( PackageItemInfo section : this.sections)
    {
      Collections.sort((List)this.sectionItems.get(section), this.appComparator);
    }
  }
  
  public AppListModel copy()
  {
    return new AppListModel(this);
  }
}
