package app.launcher;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the host's part under Robolectric. Boots the application from the manifest, resolves
 * the HOME intent through the package manager, starts what it finds, follows every activity the
 * app starts, runs the steps given as arguments and prints the screen after each one.
 *
 * <pre>mvn -q test-compile exec:java -Dexec.args="'tap:Start' 'tap:Not now' 'tap:Got it' back home"</pre>
 *
 * Steps (Device.step): {@code tap:TEXT}, {@code tap:#id_name}, {@code tap:<Class>} or {@code tap:TEXT@N}
 * (the N-th view with that text), {@code hold:TEXT}, {@code drag:TEXT>TARGET}, {@code swipe:up|down|left|right},
 * {@code type:TEXT}, {@code back}, {@code home}, {@code wait:MS}, {@code intent:ACTION[:DATA]},
 * {@code broadcast:ACTION[:DATA][ key=value ...]}, {@code allow}, {@code deny},
 * {@code install:NAME[:home]}, {@code uninstall:NAME}, {@code notification:TEXT},
 * {@code ring:NUMBER}, {@code hangup}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  private Device device;

  public static void main(String[] args) {
    System.setProperty("start.steps", String.join("\u0001", args));
    Result r = JUnitCore.runClasses(Start.class);
    for (Failure f : r.getFailures()) {
      String[] trace = f.getTrace().split("\n");
      System.out.println("STOPPED: " + String.join("\n", java.util.Arrays.copyOf(trace, Math.min(12, trace.length))));
      int cause = f.getTrace().lastIndexOf("Caused by:");
      if (cause > 0) {
        String[] root = f.getTrace().substring(cause).split("\n");
        System.out.println("ROOT " + String.join("\n", java.util.Arrays.copyOf(root, Math.min(12, root.length))));
      }
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("== application " + app.getClass().getName() + " started");
    device = new Device(app);
    device.installApps();
    device.startServers();
    device.home();
    device.print("start");
    String steps = System.getProperty("start.steps", "");
    for (String step : steps.isEmpty() ? new String[0] : steps.split("\u0001")) {
      device.step(step);
      device.print(step);
    }
  }
}
