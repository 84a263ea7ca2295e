package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ServiceServer;

/** An uncaught exception on the home screen asks the user; Send uploads the report to the service host. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

  @Test
  public void crashAskedThenSentToTheServiceHost() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    // The server handle is kept so the test can read back the crashes it received.
    ServiceServer server = ServiceServer.startForApp(ServiceServer.DATA);
    d.agreeIfAsked();
    Thread worker = new Thread(() -> {
      throw new IllegalStateException("boom in worker");
    }, "worker");
    worker.start();
    // Joining the thread makes sure the uncaught handler has run before the main looper is idled
    // to show the dialog.
    worker.join();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(d.find(d.root(), "Send"));
    d.step("tap:Send");
    assertNotNull(d.await("Restart"));
    String label = CrashReportPrefs.getConfig().getAppName();
    assertNotNull(d.find(d.root(), "The crash report of " + label + " was sent. Thank you."));
    assertEquals(1, server.getCrashes().size());
    Map<String, String> crash = server.getCrashes().get(0);
    // The log is the URL-safe Base64 text before the first "@" in the uploaded body, decoded as
    // UTF-8.
    String log = new String(java.util.Base64.getUrlDecoder().decode(crash.get("body").split("@")[0]), "UTF-8");
    assertTrue(log, log.contains("boom in worker"));
  }
}
