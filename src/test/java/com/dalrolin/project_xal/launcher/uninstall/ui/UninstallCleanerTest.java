/*
 * Checks that uninstalling the app labelled Notes from the home screen opens the uninstall residue
 * cleaner for it, with the removed package passed in the "package_name" extra.
 */
package com.dalrolin.project_xal.launcher.uninstall.ui;

import static org.junit.Assert.assertEquals;

import app.launcher.Device;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The uninstall residue cleaner: the system's PACKAGE_REMOVED for an app opens it for that app. */
@RunWith(RobolectricTestRunner.class)
public class UninstallCleanerTest {

  @Test
  public void packageRemovedOpensTheResidueCleaner() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    // The app labelled Notes has the package org.example.notes, which the cleaner must receive.
    d.step("uninstall:Notes");
    assertEquals(UninstallCleanerActivity.class, d.current().getClass());
    assertEquals("org.example.notes", d.current().getIntent().getStringExtra("package_name"));
  }
}
