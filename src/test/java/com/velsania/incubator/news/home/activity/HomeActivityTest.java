package com.velsania.incubator.news.home.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void newspageIconOpensTheFeedAndAsksForItsLanguage() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agree();
    d.step("tap:Newspage");
    assertTrue(d.current() instanceof HomeActivity);
    // the channels come from the feed server: one per language of the first country
    assertNotNull(d.find(d.root(), "English (US)"));
    assertNotNull(d.find(d.root(), "Español (US)"));
  }
}
