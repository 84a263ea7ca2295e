/*
 * Runs one scenario on the home screen. It drags Mail onto Notes, opens the resulting folder and
 * checks both apps and its ad with an icon. It then renames the folder "Work" and adds Camera
 * through the add picker. Finally it closes the folder and checks that the ad area is hidden and
 * the workspace shows the new name.
 */
package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.launcher.Device;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Folders: an app's icon dropped on another's makes a folder, which opens with its bottom ad, takes a name and more apps. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

  @Test
  public void droppingAnIconOnAnotherMakesAFolderThatOpensTakesANameAndMoreApps() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("drag:Mail>Notes");
    View workspace = d.find(d.root(), "#workspace");
    // Notes must no longer be found anywhere under the workspace.
    assertNull(d.find(workspace, "Notes"));

    d.step("tap:Folder");
    View folder = d.find(d.root(), "#folder_content");
    assertNotNull(d.find(folder, "Notes"));
    assertNotNull(d.find(folder, "Mail"));
    // The extra area appears some time after the folder opens, so it is awaited rather than looked
    // up once.
    View extra = d.await("#folder_extra");
    assertNotNull(d.find(extra, "Ad"));
    assertNotNull(((ImageView) d.find(extra, "#ad_app_icon")).getDrawable());

    TextView name = (TextView) d.find(d.root(), "#folder_name");
    name.requestFocus();
    d.step("type:Work");
    // Sends the Done action to the name field, as the keyboard would after typing.
    name.onEditorAction(EditorInfo.IME_ACTION_DONE);
    d.step("tap:#folder_add");
    d.step("tap:Camera");
    d.step("tap:#confirm");
    assertNotNull(d.find(d.find(d.root(), "#folder_content"), "Camera"));
    d.step("back");
    // One simulated second lets the closing finish before the ad area's visibility is read.
    d.step("wait:1000");
    assertEquals(View.GONE, extra.getVisibility());
    assertNotNull(d.find(d.find(d.root(), "#workspace"), "Work"));
  }
}
