package akata.ohio.v7.appcompat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: the host's part under Robolectric. Boots the application from the manifest, resolves
 * the HOME intent through the package manager, starts what it finds, follows every activity the
 * app starts, runs the steps given as arguments and prints the screen after each one.
 *
 * <pre>mvn -q test-compile exec:java -Dexec.args="'tap:I agree' back home"</pre>
 *
 * Steps: {@code tap:TEXT} or {@code tap:#id_name} (clicks the view or its clickable parent),
 * {@code type:TEXT} (into the focused or first text field), {@code back}, {@code home},
 * {@code intent:ACTION[:DATA]} (starts an activity), {@code broadcast:ACTION}, {@code wait:MS}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private Application app;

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
    app = RuntimeEnvironment.getApplication();
    System.out.println("== application " + app.getClass().getName() + " started");
    installApps();
    home();
    print("start");
    String steps = System.getProperty("start.steps", "");
    for (String step : steps.isEmpty() ? new String[0] : steps.split("\u0001")) {
      step(step);
      print(step);
    }
  }

  /** A few apps, as a device has them: each with one launcher activity. */
  private void installApps() {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    for (String name : new String[] {"Camera", "Mail", "Notes", "Music"}) {
      String pkg = "org.example." + name.toLowerCase(java.util.Locale.ROOT);
      PackageInfo info = new PackageInfo();
      info.packageName = pkg;
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = pkg;
      info.applicationInfo.nonLocalizedLabel = name;
      pm.installPackage(info);
      ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
      pm.addActivityIfNotPresent(main).nonLocalizedLabel = name;
      IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
      launcher.addCategory(Intent.CATEGORY_LAUNCHER);
      pm.addIntentFilterForActivity(main, launcher);
    }
  }

  private void step(String step) {
    String[] p = step.split(":", 2);
    String arg = p.length > 1 ? p[1] : "";
    switch (p[0]) {
      case "tap": tap(arg); break;
      case "type": type(arg); break;
      case "back": back(); break;
      case "home": home(); break;
      case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); break;
      case "broadcast": app.sendBroadcast(new Intent(arg)); break;
      case "intent": {
        String[] a = arg.split(":", 2);
        Intent i = new Intent(a[0]);
        if (a.length > 1) i.setData(android.net.Uri.parse(a[1]));
        start(i);
        break;
      }
      default: throw new IllegalArgumentException("unknown step " + step);
    }
    follow();
  }

  private void home() {
    start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    follow();
  }

  /** Resolves the intent through the package manager and starts the activity it names. */
  @SuppressWarnings("unchecked")
  private void start(Intent intent) {
    ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
    if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
      System.out.println("-- outside the app: " + intent);
      return;
    }
    String name = info.activityInfo.name;
    System.out.println("-- starting " + name);
    try {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
      stack.push(Robolectric.buildActivity(cls, intent).setup());
    } catch (ClassNotFoundException e) {
      System.out.println("-- not in the build: " + name);
    }
  }

  /** Starts each activity the app has asked for and drops finished ones. */
  private void follow() {
    shadowOf(Looper.getMainLooper()).idle();
    Intent next;
    while ((next = shadowOf(app).getNextStartedActivity()) != null) {
      start(next);
      shadowOf(Looper.getMainLooper()).idle();
    }
    while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
      stack.pop().pause().stop().destroy();
      if (!stack.isEmpty()) stack.peek().restart().resume();
    }
  }

  private void back() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) {
      d.onBackPressed();
    } else if (!stack.isEmpty()) {
      stack.peek().get().onBackPressed();
    }
  }

  private View root() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) return d.getWindow().getDecorView();
    return stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
  }

  private void tap(String what) {
    View v = find(root(), what);
    if (v == null) throw new IllegalStateException("nothing to tap: " + what);
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
  }

  private void type(String text) {
    View focus = root() == null ? null : root().findFocus();
    EditText e = focus instanceof EditText ? (EditText) focus : (EditText) find(root(), "<edit>");
    if (e == null) throw new IllegalStateException("no text field");
    e.setText(text);
  }

  private View find(View v, String what) {
    if (v == null || v.getVisibility() != View.VISIBLE) return null;
    if (what.equals("<edit>") ? v instanceof EditText
        : what.startsWith("#") ? what.substring(1).equals(idName(v))
        : label(v) != null && what.contentEquals(label(v))) {
      return v;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = find(g.getChildAt(i), what);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A text view's text; another view's content description (an icon that draws its label). */
  private static CharSequence label(View v) {
    return v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
  }

  private static String idName(View v) {
    if (v.getId() == View.NO_ID) return null;
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  private void print(String step) {
    System.out.println("== after " + step + ": "
        + (stack.isEmpty() ? "no activity" : stack.peek().get().getClass().getName()));
    print(root(), "  ");
  }

  private static void print(View v, String indent) {
    if (v == null || v.getVisibility() != View.VISIBLE) return;
    String id = idName(v);
    CharSequence text = label(v);
    boolean shown = id != null || (text != null && text.length() > 0);
    if (shown) {
      System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
          + (text != null && text.length() > 0 ? ": " + text : ""));
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? indent + "  " : indent);
    }
  }
}
