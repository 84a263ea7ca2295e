/*
 * Checks what the application start leaves behind: the launch state and first-use time that
 * LauncherInitializer exposes through its companion, and the version codes and times kept in the
 * l_core_sp preferences. Tests rewrite those preferences and then call unload, which resets the
 * companion's cached values so the next getter call reads storage again; without it a getter keeps
 * the value from its first load. The last two tests cover PreferenceUtils' bundle storage and
 * DensityUtils' rounding.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.dalrolin.project_xal.launcher.core.LauncherApplication;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start (LauncherApplication through LauncherInitializer) and its launch-state bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
  /**
   * The application has already gone through its start when these fields are read, which is why
   * the first test can check the recorded state without calling init.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences core = app.getSharedPreferences("l_core_sp", 0);

  /**
   * The reset runs after every test, so values loaded in one test are not the starting state of
   * the next.
   */
  @After
  public void forgetLoadedState() throws Exception {
    unload();
  }

  @Test
  public void aFreshInstallStartsInStateOneAndRecordsThisBuild() {
    assertTrue(app instanceof LauncherApplication);
    // With no versions stored before the start, the state is 1 and all three version keys hold
    // 136, the build the start recorded.
    assertEquals(1, LauncherInitializer.Companion.getLaunchState());
    assertEquals(136L, core.getLong("sp_first_ins_vc", 0));
    assertEquals(136L, core.getLong("sp_last_update_ins_vc", 0));
    assertEquals(136L, core.getLong("sp_last_last_update_ins_vc", 0));
    long firstUse = LauncherInitializer.Companion.getFirstUseTime();
    assertTrue(firstUse > 0);
    assertEquals(firstUse, core.getLong("key_first_use_a_l_time", 0));
    assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
  }

  @Test
  public void theStoredVersionsGiveTheLaunchStateAndKeepIt() throws Exception {
    // Last update and last-last update both at 136 give state 10, and the first-use time is the
    // stored 42.
    core.edit().putLong("sp_last_update_ins_vc", 136).putLong("sp_last_last_update_ins_vc", 136)
        .putLong("key_first_use_a_l_time", 42).commit();
    unload();
    assertEquals(42L, LauncherInitializer.Companion.getFirstUseTime());
    assertEquals(10, LauncherInitializer.Companion.getLaunchState());
    // The preference changes without an unload, so the cached 10 stays, showing the state is
    // loaded once.
    core.edit().putLong("sp_last_update_ins_vc", 120).commit();
    assertEquals("loaded once", 10, LauncherInitializer.Companion.getLaunchState());

    unload();
    // After unload, a last update of 120 against a last-last of 136 gives state 11.
    assertEquals(11, LauncherInitializer.Companion.getLaunchState());
    core.edit().remove("key_first_use_a_l_time").commit();
    unload();
    assertEquals("no stored time and no such package", -1L, LauncherInitializer.Companion.getFirstUseTime());
  }

  @Test
  public void anUpdateKeepsTheOldVersionSoTheNextLaunchIsAnOrdinaryOne() throws Exception {
    // Only an older last-update version is stored, so init moves 120 to the last-last key, writes
    // 136 as the last update and stores 0 as the first-install version.
    core.edit().clear().putLong("sp_last_update_ins_vc", 120).commit();
    unload();
    new LauncherInitializer((LauncherApplication) app).init();
    assertEquals(136L, core.getLong("sp_last_update_ins_vc", 0));
    assertEquals(120L, core.getLong("sp_last_last_update_ins_vc", 0));
    assertEquals("installed before this version", 0L, core.getLong("sp_first_ins_vc", -5));
    assertTrue(core.getLong("key_u_first_use_a_l_time", 0) > 0);

    unload();
    // That init left last update 136 and last-last 120, which give state 100.
    assertEquals(100, LauncherInitializer.Companion.getLaunchState());
  }

  @Test
  public void preferencesReadBackEachTypeOfABundle() {
    Bundle values = new Bundle();
    values.putInt("i", 3);
    values.putLong("l", 4L);
    values.putBoolean("b", true);
    values.putString("s", "x");
    values.putDouble("d", 1.0);
    PreferenceUtils.putBundle(app, "t", values);
    assertEquals(3, PreferenceUtils.getInt(app, "t", "i", 0));
    assertEquals(4L, PreferenceUtils.getLong(app, "t", "l", 0));
    assertTrue(PreferenceUtils.getBoolean(app, "t", "b", false));
    assertEquals("x", PreferenceUtils.getString(app, "t", "s", null));
    // The double leaves no key behind, unlike the int, long, boolean and string.
    assertFalse("doubles are not kept", PreferenceUtils.contains(app, "t", "d"));
  }

  @Test
  public void densityConversionsRoundToTheNearestPixel() {
    app.getResources().getDisplayMetrics().density = 1.5f;
    app.getResources().getDisplayMetrics().scaledDensity = 3f;
    // 1 dp at density 1.5 is 1.5, rounded to 2; 2.5 dp is 3.75, rounded to 4; spToPx uses
    // scaledDensity, so 2 sp is 2 × 3 = 6.
    assertEquals(2, DensityUtils.dpToPx(app, 1));
    assertEquals(4, DensityUtils.dpToPx(app, 2.5f));
    assertEquals(6, DensityUtils.spToPx(app, 2));
  }

  /** LauncherInitializer loads the launch state once a process; a new launch loads it again. */
  private static void unload() throws Exception {
    // The cache lives in the nested LauncherState class; both fields are set to their type's
    // minimum value, the not-loaded marker, so the next getter reads the stored preferences.
    Class<?> state = Class.forName("app.launcher.LauncherInitializer$Companion$LauncherState");
    Field launchState = state.getDeclaredField("launchState");
    launchState.setAccessible(true);
    launchState.setInt(null, Integer.MIN_VALUE);
    Field firstUse = state.getDeclaredField("firstUseTime");
    firstUse.setAccessible(true);
    firstUse.setLong(null, Long.MIN_VALUE);
  }
}
