package app.launcher;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import app.launcher.ResourceIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources: an id the code writes as a number resolves to the resource pinned at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
  @Test
  public void pinnedStringIdResolvesToItsName() {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    assertEquals("download_no_application_title",
        res.getResourceEntryName(ResourceIds.StringIds.download_no_application_title));
    assertEquals(R.string.download_no_application_title, 2131755610);
  }
}
