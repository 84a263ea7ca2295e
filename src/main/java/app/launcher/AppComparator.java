/*
 * Orders ChildItem entries for sorting. When both are AppLockItem, locked items come first, and
 * ties go to position in a supplied package list or else to a locale-aware label comparison. Any
 * other pair, null included, compares as equal.
 */
package app.launcher;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

//implementation of comparator for normal comparison of items and locked/unlocked divide
public class AppComparator implements Comparator {

   /**
    * Collator for the default locale, so labels sort by language rules rather than by raw
    * character codes.
    */
   private final Collator collator = Collator.getInstance();
   private List<String> order;
   private boolean hasOrder;

   public AppComparator(){

   }

   public int compare(Object object, Object object2) {
      return this.compareItems((ChildItem) object, (ChildItem) object2);
   }

   /**
    * With a list, ties follow list order; a package missing from it gets index -1 and sorts ahead
    * of listed ones.
    */
   public AppComparator(List<String> list) {
      this.order = list;
      this.hasOrder = true;
   }

   public int compareItems(ChildItem childItem, ChildItem childItem2) {
      if(childItem == null || childItem2 == null) {
         return 0;
      }

      if(childItem instanceof AppLockItem && childItem2 instanceof AppLockItem) {
         AppLockItem appLockItem = (AppLockItem)childItem;
         AppLockItem appLockItem2 = (AppLockItem)childItem2;
         // Returning 1 for unlocked versus locked puts locked items first in an ascending sort.
         if(!appLockItem.isLocked() && appLockItem2.isLocked()) {
            return 1;
         }

         if(appLockItem.isLocked() && !appLockItem2.isLocked()) {
            return -1;
         }

         if(hasOrder) {
            return Integer.compare(this.order.indexOf(appLockItem.getPackageName()), this.order.indexOf(appLockItem2.getPackageName()));
         }

         return this.collator.compare(appLockItem.getLabel(), appLockItem2.getLabel());
      }

      return 0;
   }
}
