package akata.ohio.v7.appcompat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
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
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import stubserver.FeedServer;
import stubserver.SearchServer;
import stubserver.ServiceServer;
import stubserver.ThemeServer;

/**
 * A user's hands on the running app under Robolectric, for the start and the tests: resolves
 * intents through the package manager, starts what they name, follows every activity the app
 * starts, taps views by text or id, types, goes back, and prints the screen.
 */
public class Device {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Application app;
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private int startId;

  public Device(Application app) {
    this.app = app;
    // the battery's sticky broadcast, which a device always has (unless the test sent its own)
    if (app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
      app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("temperature", 300));
    }
  }

  /** The activity on top, or null. */
  public Activity current() {
    return stack.isEmpty() ? null : stack.peek().get();
  }

  /** The stand-in servers of stubs/ on 127.0.0.1, with the app's settings pointed at them. */
  public void startServers() {
    try {
      FeedServer.startForApp(FeedServer.DATA);
      ThemeServer.start();
      SearchServer.start(app);
      ServiceServer.startForApp(ServiceServer.DATA);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** HOME, then the agreement guide's Start and the first-launch dialog: the home screen. */
  public void agree() {
    home();
    step("tap:#guide_start");
    if (find(root(), "Got it") != null) step("tap:Got it");
  }

  /** A few apps, as a device has them: each with one launcher activity. */
  public void installApps() {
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

  public void step(String step) {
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

  public void home() {
    start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    follow();
  }

  /** Resolves the intent through the package manager and starts the activity it names. */
  @SuppressWarnings("unchecked")
  public void start(Intent intent) {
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

  /** Runs each service and starts each activity the app has asked for, and drops finished activities. */
  public void follow() {
    shadowOf(Looper.getMainLooper()).idle();
    while (true) {
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        start(next);
      } else if ((next = shadowOf(app).getNextStartedService()) != null) {
        startService(next);
      } else {
        break;
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
    while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
      stack.pop().pause().stop().destroy();
      if (!stack.isEmpty()) stack.peek().restart().resume();
    }
  }

  /** The app's service the intent names, created on its first start, then its start command. */
  @SuppressWarnings("unchecked")
  public Service startService(Intent intent) {
    ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
    if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) return null;
    ServiceController<? extends Service> s = services.computeIfAbsent(info.serviceInfo.name, name -> {
      try {
        return Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException("not in the build: " + name, e);
      }
    });
    return s.withIntent(intent).startCommand(0, ++startId).get();
  }

  public void back() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) {
      d.onBackPressed();
    } else if (!stack.isEmpty()) {
      stack.peek().get().onBackPressed();
    }
  }

  public View root() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) return d.getWindow().getDecorView();
    return stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
  }

  public void tap(String what) {
    // the one the user sees, where the same label or id also stands on a page scrolled off the screen
    View v = find(root(), what, true);
    if (v == null) v = find(root(), what);
    if (v == null) throw new IllegalStateException("nothing to tap: " + what);
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
  }

  public void type(String text) {
    View focus = root() == null ? null : root().findFocus();
    EditText e = focus instanceof EditText ? (EditText) focus : (EditText) find(root(), "<edit>");
    if (e == null) throw new IllegalStateException("no text field");
    e.setText(text);
  }

  public View find(View v, String what) {
    return find(v, what, false);
  }

  private View find(View v, String what, boolean onScreen) {
    if (v == null || v.getVisibility() != View.VISIBLE) return null;
    if (onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
    if (what.equals("<edit>") ? v instanceof EditText
        : what.startsWith("#") ? what.substring(1).equals(idName(v))
        : label(v) != null && what.contentEquals(label(v))) {
      return v;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = find(g.getChildAt(i), what, onScreen);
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

  public void print(String step) {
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

  /** Lets the app's worker threads and timers run (up to 20 s of the app's clock) until the screen shows what. */
  public View await(String what) {
    for (int i = 0; i < 200 && find(root(), what) == null; i++) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      step("wait:100");
    }
    return find(root(), what);
  }

  /**
   * HOME to the home screen as agree() does, tapping through the guide and the first-launch dialog
   * only where they show: the app keeps the agreement in memory for its process (LicenseManager),
   * so a test run after another in the same JVM finds it given.
   */
  public void agreeIfAsked() {
    home();
    if (find(root(), "#guide_start") != null) step("tap:#guide_start");
    if (find(root(), "Got it") != null) step("tap:Got it");
  }

  /** Answers the app's bindService(intent) as the system does: the app's service it names is created and hands its binder. */
  @SuppressWarnings("unchecked")
  public void serveBinding(Intent intent) throws ClassNotFoundException {
    ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
    Service s = Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent).create().get();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, s.getClass()), s.onBind(intent));
  }

  /** The centre of v in the drag layer's coordinates, where a finger touches it. */
  public static int[] centre(com.dalrolin.xallauncher.DragLayer layer, View v) {
    int[] xy = {v.getWidth() / 2, v.getHeight() / 2};
    layer.getDescendantCoordRelativeToSelf(v, xy);
    return xy;
  }

  /** A finger's event at xy, sent to the layer as the screen sends it. */
  public static void touch(View layer, int action, int[] xy) {
    long now = android.os.SystemClock.uptimeMillis();
    android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, xy[0], xy[1], 0);
    layer.dispatchTouchEvent(e);
    e.recycle();
  }

  /** Taps the view of that id in the app's posted notification of that id, as the user does in the shade; returns the notification. */
  public android.app.Notification tapNotification(int id, int viewId) {
    android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    android.app.Notification n = shadowOf(nm).getNotification(id);
    if (n == null) throw new IllegalStateException("no notification " + id);
    n.contentView.apply(app, new android.widget.FrameLayout(app)).findViewById(viewId).performClick();
    follow();
    return n;
  }

  /** A device with a few apps and the stand-in servers, on the home screen past the agreement (as agreeIfAsked leaves it). */
  public static Device onHomeScreen(Application app) {
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    return d;
  }

  /** Lets the app's background threads answer (at most 5 s of real time, the app's clock standing) until done holds; fails if it never does. */
  public void await(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      follow();
    }
    if (!done.getAsBoolean()) throw new AssertionError("not done after 5 s");
  }

  /** Adds the shown views of that id under v to out. */
  public static void collect(View v, int id, java.util.List<View> out) {
    if (v.getId() == id && v.isShown()) out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
    }
  }
}
