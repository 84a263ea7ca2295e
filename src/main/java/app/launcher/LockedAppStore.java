/*
 * Holds the locked package names in memory, loaded lazily from LockPrefs on first use and written
 * back only by commit or removeAndCommit. addLocked and removeLocked change memory alone, so a
 * commit is needed to persist them. Every access to the set happens under the class lock.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockedAppStore {
   private static Set<String> lockedApps; // here are stored packages that are locked
   public static String lastLockedApps;

   /**
    * The null check is inside the lock so only one thread loads. The values are copied into a new
    * mutable HashSet because the prefs may return an immutable empty set.
    */
   private static void loadLocked() {
      synchronized (LockedAppStore.class) {
         if (lockedApps == null) {
            Set<String> fromPref = LockPrefs.getInstance().getStringSet("locked_apps");
            lockedApps = new HashSet<String>();
            if (fromPref != null) {
               lockedApps.addAll(fromPref);
            }
         }
      }
   }

   private static void persistLocked(Set<String> packageRefs) {
      putLocked("locked_apps", packageRefs);
   }

   private static void putLocked(String prefName, Set<String> packageRefs) {
      synchronized (LockedAppStore.class) {
         LockPrefs.getInstance().commitStringSet(prefName, packageRefs);
      }
   }

   /**
    * Writes the whole set, replacing the stored value; does nothing before the first load.
    */
   public static void commit() {
      synchronized (LockedAppStore.class) {
         if (lockedApps != null) {
            persistLocked(lockedApps);
         }
      }
   }

   public static void addLocked(String packageStr) {
      loadLocked();

      synchronized (LockedAppStore.class) {
         lockedApps.add(packageStr);
      }
   }

   public static void removeLocked(String packageStr) {
      loadLocked();

      synchronized (LockedAppStore.class) {
         lockedApps.remove(packageStr);
      }
   }

   /**
    * commit runs inside the same re-entrant lock, so the removal and the write happen as one step.
    */
   public static void removeAndCommit(String packageName) {
      loadLocked();

      synchronized (LockedAppStore.class) {
         lockedApps.remove(packageName);
         commit();
      }
   }

   public static boolean isLocked(String packageStr) {
      loadLocked();

      synchronized (LockedAppStore.class) {
         return lockedApps.contains(packageStr);
      }
   }

   /**
    * Returns the set's toString, for example "[a, b]", or null when nothing is locked.
    */
   public static String getLockedString() {
      loadLocked();

      synchronized (LockedAppStore.class) {
         if (!lockedApps.isEmpty()) {
            return lockedApps.toString();
         }
         return null;
      }
   }

   /**
    * Parses that string back: "[a, b]" gives a and b, each trimmed, in HashSet iteration order.
    * Returns null when nothing is locked.
    */
   public static List<String> getLockedList() {
      String string = getLockedString();
      if (string != null) {
         int left = string.indexOf("[");
         int right = string.indexOf("]");
         string = string.trim().substring(left + 1, right);
         if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            if (split.length > 0) {
               List<String> result = new ArrayList<String>();
               for (String el : split) {
                  if (TextUtils.isEmpty(el)) {
                     continue;
                  }
                  if (TextUtils.getTrimmedLength(el) > 0) {
                     result.add(el.trim());
                  }
               }
               return result;
            }
         }
      }
      return null;
   }

}
