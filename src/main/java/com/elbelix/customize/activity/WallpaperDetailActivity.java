/*
 * Shows a swipeable full-screen gallery of the wallpaper beans passed in through start, with arrow
 * buttons and a page tap that toggles the on-screen controls. setupViewPager and the delete-button
 * check in initData use views looked up in initActivity, so initViews must run before initData.
 * The shared position field follows both arrow taps and swipes, and it picks the bean to set,
 * delete or report. Setting a wallpaper resolves a URI in the background, passes it to
 * ThemeApi.importTheme on the UI thread, then records the bean in the wallpaper database off the
 * UI thread. Deleting removes the bean's row and returns to the main theme screen.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbelix.customize.requests.db.ThemeWallpaperDb;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;

import app.launcher.DensityUtils;
import app.launcher.ThemeImageLoader;
import app.launcher.ImageWallpaperBean;
import app.launcher.ThemeActivityStack;
import app.launcher.AppUtils;
import app.launcher.EventTracker;
import app.launcher.ImportListener;
import app.launcher.PlatformUtil;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.ResultListener;
import app.launcher.ThemeApi;
import app.launcher.ToastUtils;
import app.launcher.WallpaperBean;
import app.launcher.WallpaperDatabaseHolder;
import app.launcher.WallpaperGalleryAdapter;
import app.launcher.WallpaperMediaUtils;
import bolts.Task;
import bolts.Continuation;

/**
 * 壁纸详情界面.<br/>
 *
 */
public class WallpaperDetailActivity extends BaseActivity implements View
    .OnClickListener,
    ViewPager.OnPageChangeListener,
    WallpaperGalleryAdapter.WallpaperClickListener {

  /**
   * Toggled by onItemClick; true means the title bar, the settings button and the arrows are
   * shown.
   */
  private boolean isControlsVisible = true;
  private LinearLayout backgroundLayout, deleteLayout;
  private RelativeLayout titleBarLayout;
  private List<ImageWallpaperBean> modelList;
  private ViewPager viewPager;

  /**
   * Index of the shown page: starts from the "position" extra, is moved by the arrows and is
   * overwritten by onPageSelected.
   */
  private int position;
  private ImageView leftArrow, rightArrow;
  /**
   * Value of the "from" extra; 4 decides the delete button's visibility in initData, and 7, 8 and
   * 9 pick the analytics scene in reportWallpaperDetail.
   */
  private int fromSource;
  /**
   * Value of the "id" extra; reported as the scene only when fromSource is 9.
   */
  private int categoryId;
  private WallpaperGalleryAdapter pagerAdapter;
  private TextView imageSettingsButton;
  private ThemeWallpaperDb wallpaperDb;

  /**
   * Returns without doing anything for a null context. The list is stored as a Serializable, so
   * data must be a List type that also implements Serializable, or the cast throws
   * ClassCastException.
   */
  public static void start(Context context, int position, List<ImageWallpaperBean> data, int
      from, int id) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    bundle.putInt("from", from);
    bundle.putInt("id", id);
    bundle.putSerializable(ImageWallpaperBean.class.getName(), (Serializable) data);
    intent.putExtras(bundle);
    intent.setClass(context, WallpaperDetailActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The translucent status flag is only requested from KitKat on, where FLAG_TRANSLUCENT_STATUS
    // exists.
    int commonFlags = 0x10300;
    int immersiveFlags;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      immersiveFlags = commonFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    } else {
      immersiveFlags = commonFlags;
    }
    getWindow().addFlags(immersiveFlags);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutResId() {
    return ThemeStoreResourceIds.LayoutRes.theme_ui_activity_wallpaper_detail;
  }

  @Override
  protected void initViews() {
    initActivity();
  }

  @Override
  protected void initData() {
    // Without extras, position, fromSource and categoryId stay 0, modelList stays null, and no
    // adapter is set.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      position = bundle.getInt("position");
      fromSource = bundle.getInt("from");
      categoryId = bundle.getInt("id");
      modelList = (List<ImageWallpaperBean>) bundle.getSerializable(ImageWallpaperBean.class.getName());
      setupViewPager();
    }
    wallpaperDb = WallpaperDatabaseHolder.getInstance().getDatabase(this);
    // For fromSource 4, the delete button is hidden only when the list holds a single bean with a
    // non-empty gallery path; a null or empty list leaves it as laid out.
    if (fromSource == 4) {
      if (modelList != null && modelList.size() > 0) {
        WallpaperBean wallpaper = modelList.get(0);
        if (modelList.size() == 1 && !TextUtils.isEmpty(wallpaper.getGalleryImgPath())) {
          deleteLayout.setVisibility(View.INVISIBLE);
        } else {
          deleteLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private void initActivity() {
    titleBarLayout = (RelativeLayout) findViewById(ThemeStoreResourceIds.IdRes.titlebar_layout);
    RelativeLayout.LayoutParams titleBarLayoutParams =
        (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
    // Pushes the title bar down by the status bar height, because the translucent status flag lets
    // content draw under the status bar.
    titleBarLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
    titleBarLayout.setLayoutParams(titleBarLayoutParams);

    backgroundLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.back);
    deleteLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.delete_wallpaper_layout);
    viewPager = (ViewPager) findViewById(ThemeStoreResourceIds.IdRes.viewPager);
    rightArrow = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.right_arrow);
    leftArrow = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.left_arrow);
    imageSettingsButton = (TextView) findViewById(ThemeStoreResourceIds.IdRes.wallpaper_setting);

    // Lifts the settings button 20dp above the navigation bar and gives it 20dp side and top
    // margins; this is skipped when the WallpaperMediaUtils device check returns true.
    if (!WallpaperMediaUtils.isHuaweiP6()) {
      int bottomMargin = PlatformUtil.getNavigationBarHeight(this) + DensityUtils.dpToPx(20.0F);
      int sideMargin = DensityUtils.dpToPx(20.0F);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageSettingsButton
          .getLayoutParams();
      params.setMargins(sideMargin, sideMargin, sideMargin, bottomMargin);
      imageSettingsButton.setLayoutParams(params);
    }
    ImageView deleteIcon = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.tv_delete_wallpaper);
    imageSettingsButton.setOnClickListener(this);
    rightArrow.setOnClickListener(this);
    leftArrow.setOnClickListener(this);
    backgroundLayout.setOnClickListener(this);
    deleteLayout.setOnClickListener(this);
    showTitleMenu();
  }

  @Override
  public void onClick(View v) {
    if (v == leftArrow) {
      showPreviousWallpaper();
    } else if (v == rightArrow) {
      showNextWallpaper();
    } else if (v == imageSettingsButton) {
      if (position > modelList.size()) {
        position = modelList.size();
      }
      // A tap on settings is ignored until the adapter's result listener has marked this bean's
      // image as loaded.
      if (modelList.get(position).isLoadingImageComplete()) {
        setAsWallpaper(WallpaperDetailActivity.this, modelList.get(position).getUrl());
      }
    } else if (v == backgroundLayout) {
      finish();
    } else if (v == deleteLayout) {
      deleteWallpaper(position, modelList.get(position));
    }
  }

  /**
   * The row is deleted on Task.BACKGROUND_EXECUTOR. The main theme screen is opened and this screen is closed only in
   * the continuation on Task.UI_THREAD_EXECUTOR, after the delete has run.
   */
  private void deleteWallpaper(final int position, final ImageWallpaperBean wallpaper) {
    Task.call(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        WallpaperDatabaseHolder.getInstance().getDatabase(WallpaperDetailActivity.this).getWallpaperDao().delete(wallpaper);
        return null;
      }
    }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<Void, Void>() {
      @Override
      public Void then(Task<Void> task) throws Exception {
        // Opens the main theme screen with the arguments "3" and 1, then closes this one;
        // onSuccess skips this block if the delete threw.
        ThemeMainActivity.start(WallpaperDetailActivity.this, String.valueOf(3), 1);
        WallpaperDetailActivity.this.finish();
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  /**
   * Needs a non-null modelList, because updateArrows reads its size. The result listener marks the
   * bean at the reported position as loaded, and that flag is what lets the settings button act.
   */
  private void setupViewPager() {
    pagerAdapter = new WallpaperGalleryAdapter(this, modelList);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(position);
    pagerAdapter.setClickListener(this);
    pagerAdapter.setResultListener(new ResultListener() {
      @Override
      public void onResult(boolean success, int currentPosition) {
        if (modelList != null && modelList.size() > 0) {
          modelList.get(currentPosition).setLoadingImageComplete(true);
        }
      }
    });
    updateArrows();
  }

  /**
   * At index 0 the position is left as it is and only the arrows change; otherwise onPageSelected
   * runs updateArrows again for the new page.
   */
  private void showPreviousWallpaper() {
    if (position >= 1) {
      showLeftArrow();
      position--;
      viewPager.setCurrentItem(position);
    } else {
      hideLeftArrow();
      showRightArrow();
    }
  }

  private void showNextWallpaper() {
    if (position < modelList.size()) {
      position++;
      viewPager.setCurrentItem(position);
    } else {
      hideRightArrow();
      showLeftArrow();
    }
  }

  private void hideLeftArrow() {
    leftArrow.setVisibility(View.GONE);
  }

  private void hideRightArrow() {
    rightArrow.setVisibility(View.GONE);
  }

  private void showLeftArrow() {
    leftArrow.setVisibility(View.VISIBLE);
  }

  private void showRightArrow() {
    rightArrow.setVisibility(View.VISIBLE);
  }

  /**
   * Arrows follow the position and the list size. With 3 beans, position 0 shows only the right
   * arrow, position 2 only the left, and position 1 both; a single bean shows neither.
   */
  private void updateArrows() {
    if (position == 0 && modelList.size() > 1) {
      hideLeftArrow();
      showRightArrow();
    } else if (modelList.size() == 1) {
      hideLeftArrow();
      hideRightArrow();
    } else if (position == modelList.size() - 1) {
      hideRightArrow();
      showLeftArrow();
    } else {
      showLeftArrow();
      showRightArrow();
    }
  }

  private void hideControls() {
    hideLeftArrow();
    hideRightArrow();
    titleBarLayout.setVisibility(View.INVISIBLE);
    imageSettingsButton.setVisibility(View.INVISIBLE);
  }

  private void showControls() {
    // Arrows are worked out again rather than simply shown, so the first and last pages keep their
    // hidden arrow.
    updateArrows();
    titleBarLayout.setVisibility(View.VISIBLE);
    imageSettingsButton.setVisibility(View.VISIBLE);

  }

  /**
   * The adapter's position argument is unused; the toggle depends only on isControlsVisible.
   */
  @Override
  public void onItemClick(View view, int position) {
    if (isControlsVisible) {
      isControlsVisible = false;
      hideControls();
    } else {
      isControlsVisible = true;
      showControls();
    }
  }

  /**
   * Returns early for a null or empty list. The url is only used to find the cached image file,
   * and a non-empty gallery path on the current bean takes precedence over it.
   */
  private void setAsWallpaper(final Context context, final String url) {
    if (modelList == null || modelList.size() <= 0) {
      return;
    }
    showProgressDialog(true);

    // The bean is captured here for saving and reporting. The URI itself is built later on Task.BACKGROUND_EXECUTOR
    // from the list.
    final ImageWallpaperBean wallpaper = modelList.get(position);

    Task.call(new Callable<Uri>() {
      @Override
      public Uri call() throws Exception {
        String imagePath = ThemeImageLoader.getCachedImagePath(WallpaperDetailActivity.this, url);
        final String galleryPath = modelList.get(position).getGalleryImgPath();
        // A gallery path is parsed as it is; otherwise the cached file path is wrapped as a file
        // URI.
        Uri uri = TextUtils.isEmpty(galleryPath) ? Uri.fromFile(new File
            (imagePath)) : Uri.parse(galleryPath);
        return uri;
      }
    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Uri, Void>() {
      @Override
      public Void then(Task<Uri> task) throws Exception {
        // An exception thrown in the background step faults the task, so the dialog is closed and
        // the failure toast is shown instead of importing.
        if (task.isFaulted() || task.isCancelled()) {
          hideProgressDialog();
          ToastUtils.showToast(WallpaperDetailActivity.this,
              getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_setting_failed));
          return null;
        }
        // On success, the cancel broadcast is sent, the bean is saved, and every activity tracked
        // by ThemeActivityStack is finished.
        ThemeApi.importTheme(context, task.getResult(), new ImportListener() {
          @Override
          public void onImportSuccess() {
            hideProgressDialog();
            sendCancelVideoBroadcast();
            saveWallpaper(wallpaper);
            ThemeActivityStack.getInstance().finishAllActivities();
          }

          @Override
          public void onImportError() {
            hideProgressDialog();
            ToastUtils.showToast(WallpaperDetailActivity.this,
                getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_setting_failed));

          }
        });
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);

    // 壁纸详情埋点
    reportWallpaperDetail(wallpaper, "set_as_wallpaper");
  }

  /**
   * Sends the fixed action with no extras and no target component.
   */
  private void sendCancelVideoBroadcast() {
    Intent intent = new Intent();
    intent.setAction("action_intent_cancel_video_wallpaper_enent");
    sendBroadcast(intent);
  }

  /**
   * Database work runs on a new thread off the UI thread. When rows already exist, a bean with a
   * gallery path is inserted only if no stored row has that path, and it gets a new id from
   * AppUtils.parseTrailingInt on the current millisecond timestamp string. A bean without a
   * gallery path is inserted only if getByIds finds no row with its id.
   */
  private void saveWallpaper(final ImageWallpaperBean imageWallpaperBean) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<WallpaperBean> list = wallpaperDb.getWallpaperDao().getAll();

        if (list != null && list.size() > 0) {
          final String id = imageWallpaperBean.getGalleryImgPath();

          boolean isExit = false;
          if (!TextUtils.isEmpty(id)) {
            for (WallpaperBean wallpaperTemp : list) {
              if (id.equals(wallpaperTemp.getGalleryImgPath())) {
                isExit = true;
                break;
              }
            }
            if (!isExit) {
              final String created = String.valueOf(System.currentTimeMillis());
              imageWallpaperBean.setId(AppUtils.parseTrailingInt(created, 6));
              imageWallpaperBean.setLastModified(System.currentTimeMillis());
              wallpaperDb.getWallpaperDao().insert(imageWallpaperBean);
            }
          } else {
            // 按 id 判断是否已保存
            int[] ids = new int[]{imageWallpaperBean.getId()};
            final List<WallpaperBean> beans = wallpaperDb.getWallpaperDao().getByIds(ids);
            if (!(beans.size() > 0)) {
              imageWallpaperBean.setLastModified(System.currentTimeMillis());
              wallpaperDb.getWallpaperDao().insert(imageWallpaperBean);
            }
          }
        } else {

          // 列表为空时直接保存，没有 id 则生成一个
          final int id = imageWallpaperBean.getId();
          imageWallpaperBean.setLastModified(System.currentTimeMillis());
          // An id of 0 is treated as unset and replaced by one derived from the current
          // millisecond timestamp.
          if (id == 0) {
            final String created = String.valueOf(System.currentTimeMillis());
            imageWallpaperBean.setId(AppUtils.parseTrailingInt(created, 6));
          }

          wallpaperDb.getWallpaperDao().insert(imageWallpaperBean);
        }
      }
    }).start();
  }

  /**
   * 上报壁纸详情页事件.<br/>
   *
   * @param wallpaperBean 当前壁纸
   * @param what          事件名
   */
  public void reportWallpaperDetail(ImageWallpaperBean wallpaperBean, String what) {
    // Null beans are not reported.
    if (wallpaperBean == null) {
      return;
    }
    String pageKey = "wallpapers_detail";
    String itemKey = String.valueOf(wallpaperBean.getId());

    String type;
    String scene;
    // fromSource 7, and any value other than 8 or 9, reports scene "hot"; 8 reports "new"; 9
    // reports the category id with type "theme_categories". For example, fromSource 9 with
    // categoryId 12 sends scene "12".
    if (fromSource == 7) {
      scene = "hot";
      type = "themes";
    } else if (fromSource == 8) {
      scene = "new";
      type = "themes";
    } else if (fromSource == 9) {
      scene = String.valueOf(categoryId);
      type = "theme_categories";
    } else {
      // default 热门
      scene = "hot";
      type = "themes";
    }
    String meta = wallpaperBean.getMeta();

    EventTracker.trackTypedEvent(pageKey, itemKey, type, scene, what, meta);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the shared position in step with swipes as well as with arrow taps.
    this.position = position;
    updateArrows();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  protected void onReload() {

  }
}
