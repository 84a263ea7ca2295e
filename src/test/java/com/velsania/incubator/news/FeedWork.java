package com.velsania.incubator.news;

import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import bolts.Task;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Waits for the feed's own background work (its HTTP calls, database tasks and image downloads), then their answers on the main thread. */
public final class FeedWork {
  private FeedWork() {}

  public static void settle() {
    long end = System.currentTimeMillis() + 15000;
    do {
      shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // a frame: the answers shown
      if (running() == 0) {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        // nor an answer posted since that frame, nor a layout asked for and not yet made (its barrier holds the posts)
        if (running() == 0 && shadowOf(Looper.getMainLooper()).isIdle() && !layoutPending()) return;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    } while (System.currentTimeMillis() < end);
  }

  /** A finger's drag over the view, from its middle, by dy pixels (down when positive), slow enough not to fling. */
  public static void drag(View v, float dy) {
    float x = v.getWidth() / 2f;
    float y = v.getHeight() / 2f - dy / 2;
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 5; i++) {
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
    }
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, x, y + dy, 0));
    settle();
  }

  /** From the start: agreed (where the agreement is asked), the news home icon tapped and its first language chosen, the feed loaded. */
  public static void openNews(Device d) {
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    d.step("tap:Newspage");
    settle();
    d.step("tap:English (US)");
    d.step("tap:OK");
    settle();
  }

  /** From the start, the news feed opened as openNews opens it, to the page of the feed's item of that title. */
  public static Device openStory(String title) {
    Device d = new Device(RuntimeEnvironment.getApplication());
    openNews(d);
    d.step("tap:" + title);
    settle();
    return d;
  }

  /** A tap on the news home's bottom tab of that label. */
  public static void tab(Device d, String label) {
    android.view.ViewGroup tabs = (android.view.ViewGroup) d.find(d.root(), "#radio_group");
    for (int i = 0; i < tabs.getChildCount(); i++) {
      View t = tabs.getChildAt(i);
      if (t instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) t).getText())) t.performClick();
    }
    d.follow();
    settle();
  }

  /** The list that shows the text. */
  public static RecyclerView listOf(Device d, String text) {
    View v = d.find(d.root(), text);
    while (v != null && !(v instanceof RecyclerView)) v = (View) v.getParent();
    return (RecyclerView) v;
  }

  private static int running() {
    int n = work((ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR);
    try {
      Field f = Class.forName("app.launcher.HttpCall").getDeclaredField("client");
      f.setAccessible(true);
      OkHttpClient client = (OkHttpClient) f.get(null);
      if (client != null) n += client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
      Class<?> images = Class.forName("app.launcher.ImageDownloadManager");
      Field one = images.getDeclaredField("instance");
      one.setAccessible(true);
      if (one.get(null) != null) {
        Field pool = images.getDeclaredField("executor");
        pool.setAccessible(true);
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) pool.get(one.get(null));
        if (downloads != null) n += work(downloads);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return n;
  }

  /**
   * A pool's tasks: those queued, and its workers, each on a task, about to take one up or leaving, as its idle workers
   * are made to leave at once. A worker that waits for work (Bolts' background pool is, on a JVM, a cached pool) is
   * handed a task straight from execute and, till the system runs it, still reads as waiting: in neither the pool's
   * active count nor its queue.
   */
  private static int work(ThreadPoolExecutor pool) {
    pool.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
    pool.allowCoreThreadTimeOut(true);
    return pool.getPoolSize() + pool.getQueue().size();
  }

  /** A sync barrier in the main queue: a layout asked for, made in the display's next frame, which the posts behind it wait for. */
  private static boolean layoutPending() {
    MessageQueue queue = Looper.getMainLooper().getQueue();
    try {
      Field head = MessageQueue.class.getDeclaredField("mMessages");
      Field next = Message.class.getDeclaredField("next");
      head.setAccessible(true);
      next.setAccessible(true);
      synchronized (queue) {
        for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
          if (m.getTarget() == null) return true;
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return false;
  }
}
