/*
 * Opens the detail screen for a list item. The item goes to ItemDispatcher, whose listener is
 * called with the concrete item type; each callback builds an Intent for the matching detail
 * activity and puts the item in as an extra keyed by its class name. Both public entry points read
 * an optional first extra as an integer id, with 0 as the fallback. Each launch goes through
 * IntentHookHelper when IntentHookManager is enabled, and straight to startActivity otherwise.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velsania.incubator.news.buzz.activity.NewsDetailActivity;
import com.velsania.incubator.news.photo.activity.PictureDetailActivity;
import com.velsania.incubator.news.video.activity.VideoDetailActivity;

public class DetailNavigator {

  /**
   * 打开内容详情页的方法，传入参数是列表中展示的内容的实体类。
   */
  public static void open(final NewsBase mBase, final Activity mActivity, final View view, Object... extras) {
    try {
      // Only the first extra is read. It must be an Integer, because a value of another type
      // throws ClassCastException and the catch then launches with id 0. A null or empty extras
      // array also gives 0.
      if (null != extras && extras.length > 0) {
        openDetail(mBase, view, mActivity, (Integer) extras[0]);
      } else {
        openDetail(mBase, view, mActivity, 0);
      }
    } catch (Exception e) {
      openDetail(mBase, view, mActivity, 0);
    }
  }

  public static void openWithProgress(final NewsBase mBase, final Activity mActivity, View view, Object... extras) {
    // Differs from open only by enabling KeyValueCache for this activity before the same id
    // handling.
    KeyValueCache.setEnabled(mActivity, true);
    try {
      if (null != extras && extras.length > 0) {
        openDetail(mBase, view, mActivity, (Integer) extras[0]);
      } else {
        openDetail(mBase, view, mActivity, 0);
      }
    } catch (Exception e) {
      openDetail(mBase, view, mActivity, 0);
    }
  }

  private static void openDetail(final NewsBase mBase, final View view,
                                 final Activity activity, final int id) {
    ItemDispatcher itemDispatcher = new ItemDispatcher();
    itemDispatcher.dispatch(mBase, new ItemDispatcher.Listener() {
      @Override
      public void onVisit(NewsItem newsItem) {
        final Intent intent = new Intent(activity, NewsDetailActivity.class);
        // Only the news item screen receives the id; the video and picture screens get just their
        // item.
        intent.putExtra("id", id);
        intent.putExtra(NewsItem.class.getName(), newsItem);
        // With the hook enabled, the view is passed along with the intent and request code 0
        // instead of the activity being started here.
        if (IntentHookManager.getInstance().isEnabled()) {
          IntentHookHelper.dispatchIntent(0, intent, view, activity);
        } else {
          activity.startActivity(intent);
        }
      }

      @Override
      public void onVisit(FeedVideoItem videoItem) {
        final Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra(FeedVideoItem.class.getName(), videoItem);
        if (IntentHookManager.getInstance().isEnabled()) {
          IntentHookHelper.dispatchIntent(0, intent, view, activity);
        } else {
          activity.startActivity(intent);
        }
      }

      @Override
      public void onVisit(ArticleItem article) {
        final Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra(ArticleItem.class.getName(), article);
        if (IntentHookManager.getInstance().isEnabled()) {
          IntentHookHelper.dispatchIntent(0, intent, view, activity);
        } else {
          activity.startActivity(intent);
        }
      }
    });
  }
}
