/*
 * Checks that running the keep-alive job service returns false from onStartJob, which tells
 * JobScheduler the job needs no more time. It also checks that the run asks to start the
 * launcher's service.
 */
package com.gardevio.module.jobscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.dalrolin.project_xal.launcher.service.LauncherService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system runs the keep-alive job: it restarts the launcher's service and is done at once. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {

  @Test
  public void jobRunRestartsTheLauncherService() {
    Application app = RuntimeEnvironment.getApplication();
    // Each call takes one queued start request off, so the empty body drains the starts made at
    // application startup; without this an earlier start could be read as the job's.
    while (shadowOf(app).getNextStartedService() != null) {
      // the services the application's own start asked for
    }
    PlutoJobServiceFantasy job = Robolectric.buildService(PlutoJobServiceFantasy.class).create().get();
    assertFalse(job.onStartJob(null));
    Intent started;
    // Requests with no component are skipped; assertNotNull fails the test if the queue empties
    // before the launcher's start appears.
    do {
      started = shadowOf(app).getNextStartedService();
      assertNotNull(started);
    } while (started.getComponent() == null);
    assertEquals(LauncherService.class.getName(), started.getComponent().getClassName());
  }
}
