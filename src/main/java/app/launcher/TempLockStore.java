/*
 * Tracks two package sets. The temp-locked set is saved in LockPrefs and used only while
 * "key_relock_options" is non-zero. The session-unlocked set lives in memory and changes only
 * while WidgetController reports enabled. canOpen allows a package unless relock options are on
 * and the package is temp-locked.
 */
package app.launcher;

import java.util.HashSet;
import java.util.Set;

/**
 * Utils class to work with tmp locked apps
 */
public class TempLockStore {

   private static Set<String> tempLocked; // temporary locked app
   private static final Set<String> sessionUnlocked = new HashSet<String>();

   /**
    * Loads once; later calls reuse the in-memory copy.
    */
   private static void loadTempLocked() {
      if (tempLocked == null) {
         Set<String> temp = LockPrefs.getInstance().getStringSet("temp_locked_apps");
         // Copied into a new HashSet because getStringSet can return an immutable empty set.
         tempLocked = new HashSet<String>();
         if (temp != null) {
            tempLocked.addAll(temp);
         }
      }
   }

   private static boolean isTempLocked(String packageStr) {
      loadTempLocked();
      return tempLocked.contains(packageStr);
   }

   public static void addTempLocked(String packageStr) {
      boolean isNotZero = LockPrefs.getInstance().getInt("key_relock_options", 0) != 0;
      if (!isNotZero) {
         return;
      }
      loadTempLocked();
      // Saves only when the package is new to the set.
      if (!isTempLocked(packageStr)) {
         tempLocked.add(packageStr);
         saveTempLocked("temp_locked_apps", tempLocked);
      }
   }

   private static void saveTempLocked(String prefName, Set<String> packageRefs) {
      LockPrefs.getInstance().commitStringSet(prefName, packageRefs);
   }

   /**
    * Caps the counter at 3: a value of 2 becomes 3, and later calls change nothing. Each counted
    * call also stores false under "key_relock_has_to".
    */
   public static void incrementRelockTime() {
      int time = LockPrefs.getInstance().getInt("key_relock_time", 0);
      if (time < 3) {
         LockPrefs.getInstance().commitBoolean("key_relock_has_to", false);
         LockPrefs.getInstance().commitInt("key_relock_time", time + 1);
      }
   }

   public static void clearTempLocked() {
      boolean isNotZero = LockPrefs.getInstance().getInt("key_relock_options", 0) != 0;
      if (!isNotZero) {
         return;
      }

      if (tempLocked != null) {
         tempLocked.clear();
      }

      // Stores an empty string, which getStringSet reads back as an empty set.
      LockPrefs.getInstance().commitString("temp_locked_apps", "");
   }

   public static boolean canOpen(String packageName) {
      boolean isNotZero = LockPrefs.getInstance().getInt("key_relock_options", 0) != 0;
      // When relock options are 0, every package may open.
      return !isNotZero || !isTempLocked(packageName);
   }

   public static boolean isSessionUnlocked(String packageName) {
      return sessionUnlocked.contains(packageName);
   }

   public static void addSessionUnlocked(String packageName) {
      if (!WidgetController.getInstance(LauncherApp.getContext()).isEnabled()) {
         return;
      }
      if (!isSessionUnlocked(packageName)) {
         sessionUnlocked.add(packageName);
      }
   }

   public static void clearSessionUnlocked() {
      if (!WidgetController.getInstance(LauncherApp.getContext()).isEnabled()) {
         return;
      }
      sessionUnlocked.clear();
   }
}
