package app.launcher;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The launcher's guide dialog: another home app took over since the last visit, and the launcher asks to switch back. */
@RunWith(RobolectricTestRunner.class)
public class DialogGuideTest {

  @Test
  public void comingBackAfterAnotherHomeAppTookOverShowsTheSwitchBackGuide() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app); // the home screen, while the launcher is the default home app

    // another home app is made the default one
    ComponentName other = new ComponentName("org.example.camera", "org.example.camera.Home");
    IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    home.addCategory(Intent.CATEGORY_DEFAULT);
    Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
    Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
    app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY,
        new ComponentName[] {other}, other);

    // the user opens the launcher from its app icon
    d.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    d.follow();
    d.step("wait:500"); // the guide's dialog comes a moment later
    assertNotNull(d.find(d.root(), app.getString(R.string.guide_dialog_content)));
    assertNotNull(d.find(d.root(), app.getString(R.string.switch_mode)));
  }
}
