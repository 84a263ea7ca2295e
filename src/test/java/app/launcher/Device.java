package app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.launcher.Policy;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;
import stubserver.FeedServer;
import stubserver.SearchServer;
import stubserver.ServiceServer;
import stubserver.ThemeServer;

/**
 * A user's hands on the running app under Robolectric, for the start and the tests: resolves
 * intents through the package manager, starts what they name, follows every activity the app
 * starts, taps views by text or id, types, goes back, answers the system's questions, and prints
 * the screen.
 */
public class Device {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /** The screens that another covers: paused, and stopped where the cover is not see-through. */
  private final java.util.Set<ActivityController<? extends Activity>> paused = new java.util.HashSet<>();
  private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
  /** The screens under another app's screen that a screen of the app handed over to as it finished (until back). */
  private final java.util.Set<ActivityController<? extends Activity>> covered = new java.util.HashSet<>();
  private final Application app;
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private int startId;
  /** What the app last asked of the system (a permission dialog, a settings screen), and who asked. */
  private Intent asked;
  private ActivityController<? extends Activity> asker;
  /** The text field last tapped. */
  private EditText field;
  /** Toasts shown by the last print. */
  private int toasts;
  /** The real time (System.nanoTime) at which the app's clock last moved. */
  private long moved = System.nanoTime();

  public Device(Application app) {
    this.app = app;
    // the battery's sticky broadcast, which a device always has (unless the test sent its own)
    if (app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
      app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("temperature", 300));
    }
    // usage access is off, as on a new phone; the app's own bound services are served as the system does
    access(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
    System.setProperty("robolectric.bindRealServices", "true");
    // the media player plays the video it is given, as a phone's does (Robolectric's knows no source)
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
    // frames come only as the app's clock moves (clock()), as a display's do, not at once while the looper idles;
    // a screen coming to the front gets its first frame at once, as Robolectric waits for its window in the
    // idle that shows it (an activity's recreate)
    ShadowChoreographer.setPaused(true);
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityResumed(Activity a) {
        android.os.Handler.createAsync(Looper.getMainLooper()).post(() -> ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()));
      }
      @Override public void onActivityCreated(Activity a, android.os.Bundle state) {}
      @Override public void onActivityStarted(Activity a) {}
      @Override public void onActivityPaused(Activity a) {}
      @Override public void onActivityStopped(Activity a) {}
      @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) {}
      @Override public void onActivityDestroyed(Activity a) {}
    });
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

  /** HOME, then the agreement guide's Start, its usage page skipped, and the first-launch dialog: the home screen. */
  public void agree() {
    home();
    step("tap:#guide_start");
    pastGuide();
  }

  /** The guide's usage page skipped and the first-launch dialog closed, where they show. */
  public void pastGuide() {
    // the usage page follows the agreement as the clock moves (a busy device takes longer): a user waits for it
    for (int i = 0; i < 100 && current() instanceof com.dalrolin.project_xal.launcher.guide.InitialGuideActivity
        && find(root(), "#guide_usage_skip") == null; i++) {
      clock(100);
      follow();
    }
    if (find(root(), "#guide_usage_skip") != null) step("tap:#guide_usage_skip");
    if (find(root(), "Got it") != null) step("tap:Got it");
  }

  /** A few apps, as a device has them: each with one launcher activity; and the store, which opens market: links. */
  public void installApps() {
    for (String name : new String[] {"Camera", "Mail", "Notes", "Music"}) install(name, false);
    ComponentName store = new ComponentName("org.example.store", "org.example.store.Search");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(store).nonLocalizedLabel = "Store";
    IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
    market.addCategory(Intent.CATEGORY_DEFAULT);
    market.addCategory(Intent.CATEGORY_BROWSABLE);
    market.addDataScheme("market");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
  }

  /**
   * Installs org.example.NAME with a launcher activity, or a home activity (another launcher: with two and none
   * chosen, HOME resolves to the system's chooser, as on a phone); returns its package.
   */
  public String install(String name, boolean home) {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    String pkg = "org.example." + name.toLowerCase(java.util.Locale.ROOT);
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = name;
    pm.installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + (home ? ".Home" : ".MainActivity"));
    pm.addActivityIfNotPresent(main).nonLocalizedLabel = name;
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(home ? Intent.CATEGORY_HOME : Intent.CATEGORY_LAUNCHER);
    if (home) filter.addCategory(Intent.CATEGORY_DEFAULT);
    if (home) pm.setShouldShowActivityChooser(true);
    pm.addIntentFilterForActivity(main, filter);
    return pkg;
  }

  public void step(String step) {
    String[] p = step.split(":", 2);
    String arg = p.length > 1 ? p[1] : "";
    // a user taps, holds or drags a view once it shows (after the screen's animation, say): the clock runs on till then
    if (p[0].matches("tap|hold|drag")) shown(p[0].equals("drag") ? arg.substring(0, arg.indexOf('>')) : arg);
    switch (p[0]) {
      case "tap": tap(arg); break;
      case "hold": hold(arg); break;
      case "drag": drag(arg.substring(0, arg.indexOf('>')), arg.substring(arg.indexOf('>') + 1)); break;
      case "swipe": swipe(arg); break;
      case "type": type(arg); break;
      case "back": back(); break;
      case "home": home(); break;
      case "wait": // a frame at a time, what the app starts meanwhile starting then, as on a phone
        for (long end = android.os.SystemClock.uptimeMillis() + Long.parseLong(arg); android.os.SystemClock.uptimeMillis() < end; ) follow();
        break;
      case "broadcast": broadcast(arg); break;
      case "intent": {
        String[] a = arg.split(":", 2);
        Intent i = new Intent(a[0]);
        if (a.length > 1) i.setData(Uri.parse(a[1]));
        start(i);
        break;
      }
      case "allow":
      case "deny": {
        ActivityController<? extends Activity> was = asker;
        answer(p[0].equals("allow"));
        follow(); // what the answer makes the asker ask next is its own, though a screen it started is in front (a guide)
        if (asked != null && stack.contains(was)) asker = was;
        break;
      }
      case "install": {
        String[] a = arg.split(":", 2);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, install(a[0], a.length > 1 && a[1].equals("home")));
        break;
      }
      case "uninstall": {
        String pkg = "org.example." + arg.toLowerCase(java.util.Locale.ROOT);
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        break;
      }
      case "notification": notification(arg); break;
      case "config": { // a remote-config value, as the config server pushes it
        String[] a = arg.split("[:=]", 3);
        Policy.update(a[0], java.util.Collections.singletonMap(a[1], a[2]));
        break;
      }
      case "ring": shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, arg); break;
      case "hangup": shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE); break;
      default: throw new IllegalArgumentException("unknown step " + step);
    }
    follow();
    draw();
    follow();
  }

  /** HOME; where it opens the system's chooser (another home app, none chosen), the user picks this app, just once. */
  public void home() {
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    String to = app.getPackageManager().resolveActivity(home, 0).activityInfo.packageName;
    if (to.equals("android")) home.setPackage(app.getPackageName());
    start(home);
    follow();
  }

  /** Resolves the intent through the package manager and starts the activity it names; false where that is outside the app. */
  @SuppressWarnings("unchecked")
  public boolean start(Intent intent) {
    ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
    if (info != null) foreground(info.activityInfo.packageName, info.activityInfo.name);
    if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
      System.out.println("-- outside the app: " + intent);
      return false;
    }
    String name = info.activityInfo.name;
    System.out.println("-- starting " + name);
    try {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
      ActivityController<? extends Activity> below = stack.peek();
      if (below != null && paused.add(below)) below.pause();
      stack.push(Robolectric.buildActivity(cls, intent).setup());
      TypedArray see = current().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
      if (below != null && !see.getBoolean(0, false)) stop(below);
      see.recycle();
    } catch (ClassNotFoundException e) {
      System.out.println("-- not in the build: " + name);
    }
    return true;
  }

  /** The usage event the system records when an activity comes to the front. */
  private void foreground(String pkg, String cls) {
    shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
        .setPackage(pkg).setClass(cls).setTimeStamp(System.currentTimeMillis())
        .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
  }

  /** Runs each service and starts each activity the app has asked for, and destroys finished activities. */
  public void follow() {
    ActivityController<? extends Activity> front = stack.peek();
    ActivityController<? extends Activity> handing = null; // the app's screen on top as another app's screen opened
    shadowOf(Looper.getMainLooper()).idle();
    while (true) {
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        if (!start(next)) {
          // asked of the system (a permission dialog, a settings screen) by the screen in front
          asked = next;
          asker = front;
          handing = stack.peek();
        }
      } else if ((next = shadowOf(app).getNextStartedService()) != null) {
        startService(next);
      } else {
        break;
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
    Activity top = current();
    for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
      if (c.get().isFinishing()) {
        stack.remove(c);
        if (!paused.remove(c)) c.pause();
        if (!stopped.remove(c)) c.stop();
        c.destroy();
      }
    }
    if (handing != null && !stack.contains(handing) && current() != null) covered.add(stack.peek());
    if (current() != null && current() != top && !covered.contains(stack.peek())) show();
    // the display's next frame: animations step and the screen lays out; more frames while a layout is
    // pending (a view shown meanwhile), as the display draws a screen only once it is laid out
    for (int i = 0; i < 10 && (i == 0 || root() != null && root().isLayoutRequested()
        || current() != null && current().getWindow().getDecorView().isLayoutRequested()); i++) {
      clock(ShadowChoreographer.getFrameDelay().toMillis());
    }
    // the frame's time, which a display's draw gives the views and Robolectric's (drawing nothing) leaves at 0,
    // for draw(): a view animation drawn then runs from the clock, not from time 0
    for (View r : new View[] {current() == null ? null : current().getWindow().getDecorView(), root()}) {
      Object attached = r == null ? null : ReflectionHelpers.getField(r, "mAttachInfo");
      if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", android.os.SystemClock.uptimeMillis());
    }
  }

  /** The screen on top shows again: restarted where it was stopped, resumed where it was paused. */
  private void show() {
    if (stopped.remove(stack.peek())) stack.peek().restart();
    if (paused.remove(stack.peek())) stack.peek().resume();
    foreground(app.getPackageName(), current().getClass().getName());
  }

  /** Ends the app's screens, as its process's end does: each activity finished and destroyed. */
  public void close() {
    for (ActivityController<? extends Activity> c : stack) c.get().finish();
    follow();
  }

  /** The app's service the intent names, created on its first start, then its start command. */
  public Service startService(Intent intent) {
    ServiceController<? extends Service> s = service(intent);
    return s == null ? null : s.withIntent(intent).startCommand(0, ++startId).get();
  }

  /** The app's service the intent names, created the first time. */
  @SuppressWarnings("unchecked")
  public ServiceController<? extends Service> service(Intent intent) {
    ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
    if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) return null;
    return services.computeIfAbsent(info.serviceInfo.name, name -> {
      try {
        return Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException("not in the build: " + name, e);
      }
    });
  }

  public void back() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) {
      d.onBackPressed();
    } else if (covered.remove(stack.peek())) {
      show(); // back from the other app's screen
    } else if (!stack.isEmpty()) {
      stack.peek().get().onBackPressed();
    }
  }

  /** The top window: a popup window, else a dialog, else the activity on top. */
  public View root() {
    PopupWindow p = shadowOf(app).getLatestPopupWindow();
    if (p != null && p.isShowing()) return p.getContentView().getRootView();
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) return d.getWindow().getDecorView();
    return stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
  }

  /**
   * Taps the view with that text, #id or {@code <Class>} (TEXT@N: the N-th of them): its clickable parent, else
   * its row in a list; a text field is remembered for type.
   */
  public void tap(String what) {
    View v = pick(what);
    if (v instanceof EditText) field = (EditText) v;
    while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)
        && !(v.getParent() instanceof RecyclerView)) {
      v = (View) v.getParent();
    }
    if (!v.isClickable() && v.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) v.getParent();
      int position = list.getPositionForView(v);
      list.performItemClick(v, position, list.getItemIdAtPosition(position));
    } else if (!v.isClickable() && v.getParent() instanceof RecyclerView) {
      int[] xy = centre(v);
      finger(MotionEvent.ACTION_DOWN, xy, 0);
      finger(MotionEvent.ACTION_UP, xy, 50);
    } else if (!(v.isFocusableInTouchMode() && !v.isFocused() && v.requestFocus())) {
      v.performClick(); // (a finger's tap on a field not yet focused only focuses it)
    }
  }

  /** The view a step names: TEXT, #id or {@code <Class>}, the one on screen first; TEXT@N the N-th of them. */
  private View pick(String what) {
    int n = 1;
    int at = what.lastIndexOf('@');
    if (at > 0 && what.substring(at + 1).matches("\\d+")) {
      n = Integer.parseInt(what.substring(at + 1));
      what = what.substring(0, at);
    }
    List<View> found = new ArrayList<>();
    find(root(), what, true, found);
    if (found.size() < n) {
      found.clear();
      find(root(), what, false, found);
    }
    if (found.size() < n) throw new IllegalStateException("nothing to tap: " + what);
    return found.get(n - 1);
  }

  /** Lets the app's clock run on, with real time, until the view a step names shows (at most 10 s). */
  private void shown(String what) {
    for (int i = 0; i < 100; i++) {
      try {
        pick(what);
        return;
      } catch (IllegalStateException notYet) {
        clock(100);
        follow();
      }
    }
  }

  /** Long-presses the view, as a finger held on it. */
  public void hold(String what) {
    View v = press(what);
    finger(MotionEvent.ACTION_UP, centre(v), 600);
  }

  /** Long-presses the view, moves the finger onto the target (shown once the drag starts) and lifts it there. */
  public void drag(String what, String target) {
    press(what);
    follow();
    int[] to = centre(pick(target));
    finger(MotionEvent.ACTION_MOVE, to, 700);
    finger(MotionEvent.ACTION_UP, to, 800);
  }

  /** A finger down on the view (the window in touch mode), and its long press; returns the view. */
  private View press(String what) {
    View v = pick(what);
    root().getViewRootImpl().touchModeChanged(true);
    shadowOf(Looper.getMainLooper()).idle();
    finger(MotionEvent.ACTION_DOWN, centre(v), 0);
    while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performLongClick();
    return v;
  }

  /** A finger's quick stroke across the middle of the screen, a third of its size, towards up, down, left or right. */
  public void swipe(String direction) {
    View r = root();
    r.getViewRootImpl().touchModeChanged(true);
    shadowOf(Looper.getMainLooper()).idle();
    int dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
    int dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
    for (int i = 0; i <= 5; i++) {
      int[] xy = {r.getWidth() / 2 + dx * r.getWidth() * i / 15, r.getHeight() / 2 + dy * r.getHeight() * i / 15};
      finger(i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy, i * 20);
    }
  }

  /** The centre of v in its window. */
  private static int[] centre(View v) {
    int[] xy = new int[2];
    v.getLocationInWindow(xy);
    return new int[] {xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2};
  }

  private long downTime;

  /** A finger's event at xy in the top window, ms after its touch down. */
  private void finger(int action, int[] xy, long ms) {
    if (action == MotionEvent.ACTION_DOWN) downTime = android.os.SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(downTime, downTime + ms, action, xy[0], xy[1], 0);
    root().dispatchTouchEvent(e);
    e.recycle();
  }

  /** Types into the text field last tapped, else the focused or first one. */
  public void type(String text) {
    View focus = root() == null ? null : root().findFocus();
    EditText e = field != null && field.getRootView() == root() && field.isShown() ? field
        : focus instanceof EditText ? (EditText) focus : (EditText) find(root(), "<edit>");
    if (e == null) throw new IllegalStateException("no text field");
    e.setText(text);
  }

  /**
   * Moves the app's clock on by ms, a frame at a time, each frame once its real time has passed since
   * the clock last moved (never faster than real time), running the frames, timers and posts due:
   * background threads run for at least ms of real time meanwhile.
   */
  private void clock(long ms) {
    long frame = ShadowChoreographer.getFrameDelay().toMillis();
    for (long t = 0; t < ms; t += frame) {
      long step = Math.min(frame, ms - t);
      long wait = step - (System.nanoTime() - moved) / 1_000_000;
      try {
        if (wait > 0) Thread.sleep(wait);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      moved = System.nanoTime();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
    }
  }

  /** ACTION[:DATA][ key=value ...]: string or int extras; the battery's broadcast stays, as the system's does. */
  private void broadcast(String arg) {
    String[] words = arg.split(" ");
    String[] a = words[0].split(":", 2);
    Intent i = new Intent(a[0]);
    if (a.length > 1) i.setData(Uri.parse(a[1]));
    for (String w : Arrays.copyOfRange(words, 1, words.length)) {
      String[] kv = w.split("=", 2);
      if (kv[1].matches("-?\\d+")) i.putExtra(kv[0], Integer.parseInt(kv[1]));
      else i.putExtra(kv[0], kv[1]);
    }
    if (Intent.ACTION_BATTERY_CHANGED.equals(a[0])) app.sendStickyBroadcast(i);
    else app.sendBroadcast(i);
  }

  /** The system's PACKAGE_ADDED or PACKAGE_REMOVED for pkg. */
  private void packageBroadcast(String action, String pkg) {
    app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
  }

  private void access(String op, int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), app.getPackageName(), mode);
  }

  /**
   * Answers what the app last asked of the system: the permission dialog's result goes to the
   * activity; on a settings screen the user switches the access on (or leaves it off) and comes back.
   */
  private void answer(boolean allow) {
    if (asked == null || asker == null) throw new IllegalStateException("nothing asked");
    Intent ask = asked;
    asked = null;
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction())) {
      String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
      int[] results = new int[names.length];
      Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
      if (allow) shadowOf(app).grantPermissions(names);
      asker.pause();
      shadowOf(asker.get()).receiveResult(ask, Activity.RESULT_OK, new Intent()
          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
      asker.resume();
      return;
    }
    if (paused.add(asker)) asker.pause();
    stop(asker);
    if (allow && ask.getAction() != null) {
      switch (ask.getAction()) {
        case Settings.ACTION_USAGE_ACCESS_SETTINGS: access(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED); break;
        case Settings.ACTION_MANAGE_WRITE_SETTINGS: access(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED); break;
        case Settings.ACTION_MANAGE_OVERLAY_PERMISSION: ShadowSettings.setCanDrawOverlays(true); break;
        case Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS: {
          // the listener is switched on: the system binds it
          Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
          ServiceController<? extends Service> listener = service(bind);
          Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
              new ComponentName(app, listener.get().getClass()).flattenToString());
          listener.get().onBind(bind);
          ((NotificationListenerService) listener.get()).onListenerConnected();
          break;
        }
        default: break;
      }
    }
    follow(); // the app runs on while the settings screen shows: a screen that finished meanwhile is destroyed
    boolean under = covered.remove(stack.peek());
    if (!stack.contains(asker)) {
      if (under) show();
      return;
    }
    stopped.remove(asker);
    paused.remove(asker);
    asker.restart();
    try {
      shadowOf(asker.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
    } catch (NullPointerException notForResult) {
      // Robolectric finds no request for an intent started without asking for a result
    }
    asker.resume();
  }

  /** Stops a covered screen; a screen that is not finishing saves its state first, as the system does for the app's target SDK (27). */
  private void stop(ActivityController<? extends Activity> c) {
    if (!stopped.add(c)) return;
    if (!c.get().isFinishing()) c.saveInstanceState(new android.os.Bundle());
    c.stop();
  }

  /** Taps the posted notification, or its view or action, whose text holds text, as the user does in the shade. */
  private void notification(String text) {
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    try {
      for (StatusBarNotification s : nm.getActiveNotifications()) {
        Notification n = s.getNotification();
        View v = n.contentView == null ? null : holding(n.contentView.apply(app, new FrameLayout(app)), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null && v.isClickable()) {
          v.performClick();
          return;
        }
        for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
          if (a.title.toString().contains(text)) {
            a.actionIntent.send();
            return;
          }
        }
        if (n.contentIntent != null && (v != null || describe(n).contains(text))) { // its text, not a button: the notification
          n.contentIntent.send();
          if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
          return;
        }
      }
    } catch (PendingIntent.CanceledException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("no notification holds " + text);
  }

  private static String describe(Notification n) {
    CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
    CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
    return (title == null ? "" : title) + (text == null ? "" : " / " + text);
  }

  /** The first view under v whose text holds text (or of that #id). */
  private static View holding(View v, String text) {
    if (text.startsWith("#") ? text.substring(1).equals(idName(v)) : label(v) != null && label(v).toString().contains(text)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = holding(((ViewGroup) v).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  /** The screen drawn once, as the display draws it after each step: the activity on top, and a dialog or popup over it. */
  private void draw() {
    View activity = current() == null ? null : current().getWindow().getDecorView();
    for (View r : activity == root() ? new View[] {activity} : new View[] {activity, root()}) {
      if (r != null && r.getWidth() > 0 && r.getHeight() > 0) {
        r.draw(new Canvas(Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888)));
        surfaces(r);
      }
    }
  }

  /** The GLSurfaceViews whose surface the display has made. */
  private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

  /** Each shown GLSurfaceView under v gets its surface once, its renderer called as the GL thread calls it: created, sized, a frame. */
  private void surfaces(View v) {
    if (v instanceof android.opengl.GLSurfaceView && v.isShown() && surfaces.add(v)) {
      android.opengl.GLSurfaceView.Renderer r = org.robolectric.util.ReflectionHelpers.getField(v, "mRenderer");
      if (r != null) {
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, v.getWidth(), v.getHeight());
        r.onDrawFrame(null);
      }
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
  }

  public View find(View v, String what) {
    List<View> found = new ArrayList<>();
    find(v, what, false, found);
    return found.isEmpty() ? null : found.get(0);
  }

  private void find(View v, String what, boolean onScreen, List<View> found) {
    if (v == null || v.getVisibility() != View.VISIBLE) return;
    if (onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
    if (what.equals("<edit>") ? v instanceof EditText
        : what.startsWith("#") ? what.substring(1).equals(idName(v))
        : what.startsWith("<") ? what.equals("<" + v.getClass().getSimpleName() + ">")
        : label(v) != null && what.contentEquals(label(v))) {
      found.add(v);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), what, onScreen, found);
    }
  }

  /** A text view's text, a web view's address; another view's content description (an icon that draws its label). */
  private static CharSequence label(View v) {
    return v instanceof TextView ? ((TextView) v).getText()
        : v instanceof android.webkit.WebView ? ((android.webkit.WebView) v).getUrl() : v.getContentDescription();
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
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      Toast t = ShadowToast.getLatestToast();
      System.out.println("  toast" + (t.getView() == null ? ": " + ShadowToast.getTextOfLatestToast() : ""));
      print(t.getView(), "    ");
    }
    for (StatusBarNotification s : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
      Notification n = s.getNotification();
      System.out.println("  notification " + s.getId() + (describe(n).isEmpty() ? "" : ": " + describe(n)));
      if (n.contentView != null) print(n.contentView.apply(app, new FrameLayout(app)), "    ");
      for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
        System.out.println("    action: " + a.title);
      }
    }
  }

  private static void print(View v, String indent) {
    if (v == null || v.getVisibility() != View.VISIBLE) return;
    String id = idName(v);
    CharSequence text = label(v);
    boolean shown = id != null || (text != null && text.length() > 0) || v.isClickable(); // a clickable one with neither: its class (tap:<Class>)
    if (shown) {
      System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
          + (text != null && text.length() > 0 ? ": " + text : ""));
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? indent + "  " : indent);
    }
  }

  /** Lets the app's worker threads and timers run (up to 20 s of the app's clock, as of real time) until the screen shows what. */
  public View await(String what) {
    for (int i = 0; i < 200 && find(root(), what) == null; i++) {
      clock(100);
      follow();
      draw();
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
    if (current() instanceof com.dalrolin.project_xal.launcher.guide.InitialGuideActivity) step("tap:#guide_start");
    pastGuide();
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

  /** A device with a few apps and the stand-in servers, on the home screen past the agreement (as agreeIfAsked leaves it). */
  public static Device onHomeScreen(Application app) {
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    return d;
  }

  /** Lets the app's background threads answer (at most 5 s of real time, the app's clock moving a frame a step) until done holds; fails if it never does. */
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
