/*
 * Shows a folder's contents as a full-screen overlay above the launcher. Opening fades and scales
 * the overlay out of the folder icon while the workspace, hotseat, page indicator and search
 * container fade out. On one device check they are hidden at once instead, and closing reverses
 * all of this. Items added with animate flag 1 are grouped by page in pageItems, and openRunnable
 * can play them in page by page through the weak handler and later post message 1, which dismisses
 * the folder. onMeasure and onLayout centre the grid vertically and stack the title, add button,
 * page dots and extra view around it. Package removals prune the folder's contents.
 */
package com.dalrolin.xallauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Folder;
import com.dalrolin.xallauncher.FolderPagedView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherViewPropertyAnimator;
import com.dalrolin.xallauncher.R;
import com.dalrolin.xallauncher.SearchDropTargetBar;
import com.dalrolin.xallauncher.Workspace;

import java.util.ArrayList;
import java.util.Iterator;

import app.launcher.AnimatorUtil;
import app.launcher.BadgeComponentItem;
import app.launcher.ChangeSource;
import app.launcher.DensityUtils;
import app.launcher.DeviceChecks;
import app.launcher.DropTarget;
import app.launcher.FolderTouchListener;
import app.launcher.IconSize;
import app.launcher.Insettable;
import app.launcher.PackageCache;
import app.launcher.PackageChangeListener;
import app.launcher.ScreenUtils;
import app.launcher.WeakCallbackHandler;

/**
 * 文件夹
 */
public class FolderView extends Folder implements Handler.Callback, Insettable, PackageChangeListener {

  /**
   * Context given to the constructor, used for dp conversions and for the two FolderTouchListener
   * instances.
   */
  private final Context appContext;

  /**
   * Only read in onLayout, for the display height that the content is centred in.
   */
  private Resources resources;

  /**
   * Assigned in onFinishInflate from getContent(); most methods dereference it, so they rely on
   * inflation having finished.
   */
  private FolderPagedView contentPages;

  /**
   * Keyed by page index (rank / items per page); each list holds, in insertion order, the items
   * added with animate == 1 on that page. Cleared when the close fade ends.
   */
  private SparseArray<ArrayList<BadgeComponentItem>> pageItems = new SparseArray<>();

  /**
   * Set to 90 dp each time insets are applied.
   */
  private int folderOffset;

  /**
   * Gates the staggered item animation in openRunnable, which resets it to false so one batch
   * plays only once.
   */
  private boolean staggerPending;

  /**
   * Routes delayed messages to handleMessage; cancelAnimations clears everything queued on it.
   */
  private final WeakCallbackHandler handler;
  /**
   * Anchors the first page's item animation origin at the folder icon and fades the title in after
   * 200 ms. If a stagger is pending, it queues one PageAnimator per page. For pages 0 and 1 with 3
   * and 2 items, page 0 runs at 500 ms, page 1 at 500 + 3*200 = 1100 ms, and totalDelay ends at
   * 1500.
   */
  private Runnable openRunnable = new Runnable() {
    @Override
    public void run() {
      final CellLayout contentCellLayout = (CellLayout) contentPages.getChildAt(0);

      int[] pos = getFolderIconPosition();
      contentCellLayout.setItemAnimationOrigin(pos[0], pos[1], false);

      folderTitle.setAlpha(0f);
      folderTitle.animate().alpha(1f).setStartDelay(200).start();

      if (staggerPending && pageItems.size() > 0) {
        staggerPending = false;
        final int numPages = pageItems.size();
        long totalDelay = 500L;
        for (int i = 0; i < numPages; i++) {
          final int pageNum = pageItems.keyAt(i);
          final ArrayList<BadgeComponentItem> itemList = pageItems.valueAt(i);
          // The PageAnimator constructor runs now and scales that page's items to zero at once;
          // only its run waits for the delay.
          handler.postDelayed(new PageAnimator(pageNum), totalDelay);
          totalDelay += itemList.size() * 200L;
        }
        // Message 1 dismisses the folder. The extra (numPages - 1) * 500 ms allows for the 500 ms
        // page snap each later page may add in PageAnimator.run. With the two pages above it fires
        // at 1500 + 500 + 200 = 2200 ms.
        handler.sendEmptyMessageDelayed(1, totalDelay + (numPages - 1) * 500L + 200);
      }
    }
  };
  /**
   * Item animators started by PageAnimator.run, kept so cancelAnimations can stop them.
   */
  private ArrayList<Animator> runningAnimators = new ArrayList<>();
  /**
   * Every PageAnimator adds itself here when constructed.
   */
  private ArrayList<PageAnimator> pageAnimators = new ArrayList<>();

  /**
   * Builds one 200 ms set that fades the workspace, hotseat, page indicator and search container
   * to toAlpha, and the content pages to the opposite alpha. show = true brings the launcher views
   * back and ends in onOpenEnd; show = false ends in onCloseEnd. These are the same hooks that
   * animateOpen and animateClose call directly on the non-animated path.
   */
  private Animator createToggleAnimator(final boolean show) {
    float toAlpha = show ? 1f : 0f;
    // Despite its name this is used as an alpha, the inverse of toAlpha, for contentPages.
    float toScale = show ? 0f : 1f;
    AnimatorSet toggleAnimatorSet = AnimatorUtil.createAnimatorSet();
    LauncherViewPropertyAnimator viewPropertyAnimator1 = new LauncherViewPropertyAnimator(launcher.getWorkspace());
    viewPropertyAnimator1.alpha(toAlpha)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    LauncherViewPropertyAnimator viewPropertyAnimator2 = new LauncherViewPropertyAnimator(launcher.getHotseat());
    viewPropertyAnimator2.alpha(toAlpha)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    LauncherViewPropertyAnimator viewPropertyAnimator3 = new LauncherViewPropertyAnimator(launcher.getPageIndicatorView());
    viewPropertyAnimator3.alpha(toAlpha)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    LauncherViewPropertyAnimator viewPropertyAnimator4 = new LauncherViewPropertyAnimator(launcher.getQsbContainer());
    viewPropertyAnimator4.alpha(toAlpha)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    LauncherViewPropertyAnimator viewPropertyAnimator5 = new LauncherViewPropertyAnimator(contentPages);
    viewPropertyAnimator5.alpha(toScale)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator());
    toggleAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (show) {
          onOpenEnd();
        } else {
          onCloseEnd();
        }
      }
    });
    // The five play() calls set no ordering between them, so all fades run together.
    toggleAnimatorSet.play(viewPropertyAnimator1);
    toggleAnimatorSet.play(viewPropertyAnimator2);
    toggleAnimatorSet.play(viewPropertyAnimator3);
    toggleAnimatorSet.play(viewPropertyAnimator4);
    toggleAnimatorSet.play(viewPropertyAnimator5);
    return toggleAnimatorSet;
  }

  /**
   * Immediate counterpart of createToggleAnimator: true shows the launcher views and makes
   * contentPages GONE; false does the reverse.
   */
  private void setChildrenVisible(boolean isShowOptionMenuFragment) {
    launcher.getWorkspace().setVisibility(isShowOptionMenuFragment ? View.VISIBLE : View.GONE);
    launcher.getHotseat().setVisibility(isShowOptionMenuFragment ? View.VISIBLE : View.GONE);
    launcher.getPageIndicatorView().setVisibility(isShowOptionMenuFragment ? View.VISIBLE : View.GONE);
    launcher.getQsbContainer().setVisibility(isShowOptionMenuFragment ? View.VISIBLE : View.GONE);
    contentPages.setVisibility(isShowOptionMenuFragment ? View.GONE : View.VISIBLE);
  }

  /**
   * Turns off the inherited shortcutMenuBar, optionMenuFragment and picksView flags. It disables
   * clip-to-padding because onMeasure pushes the children down with a large top padding.
   */
  public FolderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    appContext = context;
    resources = context.getResources();
    shortcutMenuBar = false;
    optionMenuFragment = false;
    picksView = false;
    setClipToPadding(false);
    handler = WeakCallbackHandler.create(this);
  }

  /**
   * Inflates without a parent, so layout params are only supplied later by ensureLayoutParams.
   */
  public static FolderView inflate2(Launcher launcher) {
    return (FolderView) launcher.getLayoutInflater().inflate(R.layout.folder_view2, null);
  }

  /**
   * What 1 is the delayed dismiss queued by openRunnable; false is returned in every case.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      dismissFolder();
      return false;
    default:
      return false;
    }
  }

  /**
   * Returns the icon's screen x unchanged and its y relative to the top of contentPages; an icon
   * at screen y 1500 over content at y 600 gives 900.
   */
  private int[] getFolderIconPosition() {
    int[] folderIconPos = new int[2];
    getFolderIcon().getLocationOnScreen(folderIconPos);
    int[] contentPosition = new int[2];
    contentPages.getLocationOnScreen(contentPosition);
    folderIconPos[1] -= contentPosition[1];
    return folderIconPos;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Both the pages and the folder itself get a touch listener. Making the folder clickable lets
    // taps on the empty background reach onClick and dismiss it.
    contentPages = getContent();
    contentPages.setClipCellLayout(false);
    contentPages.setFixedGridSize(true);
    contentPages.setOnTouchListener(new FolderTouchListener(appContext, this));
    setClickable(true);
    setOnTouchListener(new FolderTouchListener(appContext, this));
  }

  @Override
  public void animateOpen() {
    // Leaves spring-loaded drag mode first, then finishes any pending page change so
    // setCurrentPage(0) is not overridden.
    if (launcher != null && launcher.getWorkspace() != null
            && launcher.getWorkspace().getState() == Workspace.State.SPRING_LOADED) {
      launcher.exitSpringLoadedDragMode(true, null);
    }
    contentPages.completePendingPageChanges();
    contentPages.setCurrentPage(0);
    launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.INVISIBLE, 200);

    setAlpha(0f);
    setVisibility(View.VISIBLE);
    ViewPropertyAnimator fadeAnimator = animate();
    // Cancelling stops a fade still running from animateClose before the new fade-in starts.
    fadeAnimator.cancel();
    fadeAnimator.alpha(1f).setDuration(200).start();
    animateScaleToIcon(true);

    // 圆点指示器
    final InkPageIndicator pageIndicator = contentPages.getPageIndicator();
    if (pageIndicator != null) {
      pageIndicator.setAlpha(0f);
      pageIndicator.animate().alpha(1f).setStartDelay(200).start();
    }

    // On this device the launcher views are hidden at once and onCloseEnd is called directly. The
    // same flag, negated, is passed to animateBackground.
    boolean isNexus6 = DeviceChecks.isNexus6();
    if (isNexus6) {
      setChildrenVisible(false);
      onCloseEnd();
    } else {
      createToggleAnimator(false).start();
    }

    // Only ChessView children are told that the folder opened; other children are skipped.
    for (View v : getAllChild()) {
      if (!(v instanceof ChessView)) {
        continue;
      }
      ((ChessView) v).onFolderOpen();
    }

    launcher.getWorkspace().getStateTransitionAnimation().animateBackground(0.5f, !isNexus6, 200);

    // From here on, package changes reach onPackageRemoved while the folder is open.
    PackageCache.getInstance(launcher).addListener(this);
  }

  @Override
  public void onCloseEnd() {
    // Reached once the launcher views are hidden, that is when opening finishes, and then tells
    // picksContainer it is shown.
    super.onCloseEnd();
    if (picksContainer != null) {
      picksContainer.onShown();
    }
  }

  /**
   * The pivot is the icon's horizontal centre and top edge as fractions of the screen. These are
   * passed as RELATIVE_TO_SELF, which matches the icon only while this view spans the screen. An
   * icon centred at x 540 on a 1080 px screen gives px = 0.5.
   */
  private void animateScaleToIcon(boolean toOpen) {
    int[] folderIconPos = new int[2];
    getFolderIcon().getLocationOnScreen(folderIconPos);
    // getWidth() / 2 is integer division, so odd widths round down before the float conversion.
    float px = folderIconPos[0] + (getFolderIcon().getWidth() / 2);
    float py = folderIconPos[1];
    px = px / ScreenUtils.getScreenWidth();
    py = py / ScreenUtils.getScreenHeight();
    float from = toOpen ? 0f : 1f;
    float to = toOpen ? 1f : 0f;
    ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, px, Animation.RELATIVE_TO_SELF, py);
    scaleAnimation.setDuration(200);
    startAnimation(scaleAnimation);
  }

  @Override
  public void animateClose() {
    // Mirrors animateOpen: the launcher views return, and the end action clears all stagger state
    // before onCloseComplete runs.
    launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.SEARCH_BAR, 200);
    boolean isNexus6 = DeviceChecks.isNexus6();
    if (isNexus6) {
      setChildrenVisible(true);
      onOpenEnd();
    } else {
      createToggleAnimator(true).start();
    }
    
    ViewPropertyAnimator fadeAnimator = animate();
    fadeAnimator.cancel();
    fadeAnimator.alpha(0f).withEndAction(new Runnable() {
      @Override
      public void run() {
        runningAnimators.clear();
        pageAnimators.clear();
        pageItems.clear();
        onCloseComplete();
      }
    }).start();
    animateScaleToIcon(false);

    // Only ChessView children get onFolderClose, matching the calls in animateOpen.
    for (View obj : getAllChild()) {
      if (!(obj instanceof ChessView)) {
        continue;
      }
      ((ChessView) obj).onFolderClose();
    }
    closeMenus();
    // A still-visible add-icon dialog is dismissed so it does not outlive the closed folder.
    if (getAddIconIntoFolderDialog() != null && getAddIconIntoFolderDialog().isShowing()) {
      getAddIconIntoFolderDialog().dismiss();
    }
    launcher.getWorkspace().getStateTransitionAnimation().animateBackground(0f, !isNexus6, 200);
  }

  @Override
  public void ensureLayoutParams() {
    // Existing params are kept; only a view with none gets MATCH_PARENT in both directions.
    if ((DragLayer.LayoutParams) getLayoutParams() == null) {
      setLayoutParams(new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT, DragLayer.LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public void onOpenEnd() {
    // Reached when the launcher views are visible again, that is when the folder has closed, and
    // then hides picksContainer.
    super.onOpenEnd();
    if (picksContainer != null) {
      picksContainer.onHidden();
    }
  }

  @Override
  public void setInsets(Rect insets) {
    // Only the bottom inset is applied, and the other paddings are kept. onMeasure later keeps
    // this bottom padding when it rewrites the top.
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
            insets.bottom);
    folderOffset = DensityUtils.dpToPx(appContext, 90f);
  }

  @Override
  public void setWindowBackground() {
    // A null pageLoading leaves the window background unchanged.
    if (pageLoading != null) {
      BitmapDrawable drawable = new BitmapDrawable(pageLoading);
      launcher.getWindow().setBackgroundDrawable(drawable);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // After the normal pass, the content is remeasured with AT_MOST its desired height.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    FolderPagedView mContent = getContent();
    if (mContent != null) {
      int heightSpecSize = mContent.getDesiredHeight();
      int heightSpecMode = MeasureSpec.AT_MOST;
      int mContentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);
      mContent.measure(widthMeasureSpec, mContentHeightSpec);
    }

    // Push the children to the bottom by the total height they take up.
    int bottomHeight = 0;
    int childCount = getChildCount();
    for (int j = 0; j < childCount; j++) {
      View child = getChildAt(j);
      MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
      bottomHeight += child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
    }
    setPadding(getPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - bottomHeight,
            getPaddingRight(), getPaddingBottom());
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Tapping an item only closes menus; the folder stays open.
    if (v instanceof ChessView) {
      closeMenus();
    }
    // Click outside of folder closes it
    if ((v == this || v.getId() == R.id.folder_view_root) && !contentPages.isPageMoving()) {
      dismissFolder();
    }
  }

  /**
   * Does nothing when the folder is not expanded or the context is not a Launcher.
   */
  private void dismissFolder() {
    if (!getInfo().isExpanded())
      return;
    Context context = getContext();
    if (context instanceof Launcher) {
      // 此处的事件源是FolderView自身。
      ((Launcher) context).closeFolder(FolderView.this);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Each touch takes focus before normal handling.
    requestFocus();
    return super.onTouchEvent(event);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Keeps the inherited pivot at the view's centre whenever the size changes.
    pivotX = w / 2;
    pivotY = h / 2;
  }

  @Override
  public void onDragEnd() {
    super.onDragEnd();
  }

  /**
   * Ignored unless expanded. The flag is set when the dragged item's visual centre is above the
   * top or below the bottom of contentPages.
   */
  @Override
  public void onDragOver(DropTarget.DragObject itemInfo) {
    if (!getInfo().isExpanded())
      return;
    super.onDragOver(itemInfo);
    float[] p = new float[2];
    itemInfo.getVisualCenter(p);
    boolean isOverFolder = false;

    int folderBottom = contentPages.getBottom();
    if ((p[1] < contentPages.getTop()) || (p[1] > folderBottom)) {
      isOverFolder = true;
    }

    // The controller records being inside the pages; moving out vertically after that dismisses
    // the folder once, clears the record and shows the drop target bar with no delay.
    if (isOverFolder) {
      if (itemInfo.dragController.isAlreadyOverFolder()) {
        dismissFolder();
        itemInfo.dragController.setAlreadyOverFolder(false);
        launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.DROP_TARGET, 0);
      }

    } else {
      itemInfo.dragController.setAlreadyOverFolder(true);
    }

  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The simple path keeps every child where it already is, except that contentPages is stretched
    // horizontally between its margins.
    MarginLayoutParams params = (MarginLayoutParams) contentPages.getLayoutParams();
    if (useSimpleLayout) {
      contentPages.layout(l + params.leftMargin, contentPages.getTop(),
              r - params.rightMargin, contentPages.getBottom());
      rootView.layout(rootView.getLeft(), rootView.getTop(), rootView.getRight(), rootView.getBottom());
      InkPageIndicator pageIndicator = contentPages.getPageIndicator();
      channelListView.layout(channelListView.getLeft(), channelListView.getTop(), channelListView.getRight(), channelListView.getBottom());
      pageIndicator.layout(pageIndicator.getLeft(), pageIndicator.getTop(), pageIndicator.getRight(), pageIndicator.getBottom());
      if (extraView.getVisibility() == View.VISIBLE && extraView.getBottom() != 0) {
        extraView.layout(extraView.getLeft(), extraView.getTop(), extraView.getRight(), extraView.getBottom());
      }
      return;
    }
    // The full path sizes the grid from the first page's rows and centres it vertically on the
    // display.
    int width = r - l;

    int itemCountOfFirstPage = contentPages.getFirstPageItemCount();
    IconSize iconSize = launcher.getIconSize();
    View childSample = contentPages.getAnyItemView();
    int pagePaddingVertical = 0;

    if (childSample != null) {
      int childHeight = iconSize.cellHeight;
      // This is a ceiling division: 7 items in 4 columns gives 6 / 4 + 1 = 2 rows.
      int childRowCount = (itemCountOfFirstPage - 1) / contentPages.getGridCountX() + 1;
      // On first launch, a full last row with room below gets one more row. For example 8 items in
      // 4 columns become 3 rows.
      if (isFirstLaunch && childRowCount < gridLayout.getGridMaxCountY() &&
              itemCountOfFirstPage % gridLayout.getGridMaxCountX() == 0) {
        childRowCount = childRowCount + 1;
      }
      pagePaddingVertical = childRowCount * childHeight;
    }

    int contentHeight = contentPages.getPaddingBottom() +
            contentPages.getPaddingTop() + pagePaddingVertical;
    int screenHeight = resources.getDisplayMetrics().heightPixels;
    // With a 2000 px display and 800 px of content, the content spans 600 to 1400.
    int contentTop = (screenHeight - contentHeight) / 2;
    int contentBottom = contentTop + contentHeight;
    // 内容区域
    contentPages.layout(l + params.leftMargin, contentTop,
            r - params.rightMargin, contentBottom);
    // 标题
    int titleBottom = contentTop - ((MarginLayoutParams) rootView.getLayoutParams()).bottomMargin;
    int titleTop = titleBottom - rootView.getMeasuredHeight();
    int titleWidth = rootView.getMeasuredWidth();
    int titleLeft = (width - titleWidth) / 2 + l;
    rootView.layout(titleLeft, titleTop, titleLeft + titleWidth, titleBottom);
    // 添加
    int addBtnRight = r - ((MarginLayoutParams) actionView.getLayoutParams()).rightMargin;
    int addBtnLeft = addBtnRight - actionView.getMeasuredWidth();
    actionView.layout(addBtnLeft, titleBottom, addBtnRight, titleBottom + actionView.getMeasuredHeight());
    // The channel list takes exactly the content's vertical band.
    if (channelListView != null) {
      MarginLayoutParams params2 = (MarginLayoutParams) channelListView.getLayoutParams();
      channelListView.layout(params2.leftMargin + l, contentTop, r - params2.rightMargin, contentBottom);
    }
    // 圆点
    InkPageIndicator pageIndicator = contentPages.getPageIndicator();
    // The dots go 15 dp below the content, and contentBottom moves to their bottom so the extra
    // view stacks beneath them.
    if (pageIndicator != null && pageIndicator.getVisibility() == View.VISIBLE) {
      int pageIndicatorTop = contentBottom + DensityUtils.dpToPx(appContext, 15f);
      int pageIndicatorBottom = pageIndicatorTop + pageIndicator.getMeasuredHeight();
      int pageIndicatorWidth = pageIndicator.getMeasuredWidth();
      int pageIndicatorLeft = (width - pageIndicatorWidth) / 2 + l;
      pageIndicator.layout(pageIndicatorLeft, pageIndicatorTop, pageIndicatorLeft + pageIndicatorWidth, pageIndicatorBottom);
      contentBottom = pageIndicatorBottom;
    }
    // The extra view goes 15 dp below whichever ended last, the content or the dots.
    if (extraView != null && extraView.getVisibility() == View.VISIBLE) {
      int extraViewTop = contentBottom + DensityUtils.dpToPx(appContext, 15f);
      int extraViewBottom = extraViewTop + extraView.getMeasuredHeight();
      MarginLayoutParams params2 = (MarginLayoutParams) extraView.getLayoutParams();
      extraView.layout(l + params2.leftMargin, extraViewTop, r - params2.rightMargin, extraViewBottom);
    }
  }

  @Override
  public void addItem(BadgeComponentItem item, int animate) {
    super.addItem(item, animate);
    // Only items added with animate == 1 are queued for the stagger. Rank 13 with 12 items per
    // page lands on page 1.
    if (animate == 1) {
      int pageNum = item.rank / contentPages.getItemsPerPage();
      ArrayList<BadgeComponentItem> perPageItems = pageItems.get(pageNum);
      if (perPageItems == null) {
        perPageItems = new ArrayList<BadgeComponentItem>();
        pageItems.put(pageNum, perPageItems);
      }
      perPageItems.add(item);
    }
  }

  /**
   * Plays the scale-in animation of the items added to one page.
   */
  class PageAnimator implements Runnable {
    /**
     * Index into both contentPages' children and pageItems.
     */
    private int pageIndex;
    /**
     * Set by cancel so a run still queued on the handler returns without animating.
     */
    private boolean cancelled;

    /**
     * Each recorded item's view is scaled to zero at once so it stays hidden until run animates it
     * in. It expects pageItems to hold this page and each recorded cell to have a view.
     */
    public PageAnimator(int p) {
      pageIndex = p;
      final CellLayout cellLayout = (CellLayout) contentPages.getChildAt(pageIndex);
      ArrayList<BadgeComponentItem> items = pageItems.get(pageIndex);
      for (BadgeComponentItem item2 : items) {
        View v = cellLayout.getChildAtCell(item2.cellX, item2.cellY);
        v.setScaleX(0f);
        v.setScaleY(0f);
      }
      pageAnimators.add(this);
    }

    /**
     * Besides blocking run, this restores every recorded view to full scale so nothing is left
     * invisible.
     */
    public void cancel() {
      cancelled = true;

      final CellLayout cl = (CellLayout) contentPages.getChildAt(pageIndex);
      ArrayList<BadgeComponentItem> items = pageItems.get(pageIndex);
      for (BadgeComponentItem item2 : items) {
        View v = cl.getChildAtCell(item2.cellX, item2.cellY);
        v.setScaleX(1f);
        v.setScaleY(1f);
      }
    }

    @Override
    public void run() {
      if (cancelled) {
        return;
      }

      // Returns without animating if the page's list has been cleared, for example by the close
      // fade ending first.
      final CellLayout cl = (CellLayout) contentPages.getChildAt(pageIndex);
      ArrayList<BadgeComponentItem> items = pageItems.get(pageIndex);
      if (items == null) {
        return;
      }

      long delay = 0;
      // If the page is not showing, it snaps to it and waits 500 ms. Items then start 200 ms
      // apart: 3 items on another page start at 500, 700 and 900 ms.
      if (contentPages.getCurrentPage() != pageIndex) {
        contentPages.snapToPage(pageIndex);
        delay += 500L;
      }

      for (int m = 0; m < items.size(); m++) {
        Animator a = cl.createItemAnimator(items.get(m), delay);
        runningAnimators.add(a);
        a.start();
        delay += 200L;
      }

    }
  }

  /**
   * Removing every handler callback and message drops both queued PageAnimators and the pending
   * dismiss message 1. Running item animators are stopped, and scales are reset through each
   * PageAnimator.cancel.
   */
  public void cancelAnimations() {
    handler.removeCallbacksAndMessages(null);
    if (!runningAnimators.isEmpty()) {
      for (Animator a : runningAnimators) {
        a.cancel();
      }

      runningAnimators.clear();
    }

    if (!pageAnimators.isEmpty()) {
      for (PageAnimator p : pageAnimators) {
        p.cancel();
      }
      pageAnimators.clear();
    }
  }

  /**
   * Drops onto this view are always refused.
   */
  @Override
  public boolean canAcceptDrop() {
    return false;
  }

  @Override
  public void onDragCancel() {

  }

  @Override
  public void onPackageAdded(String packageName, ChangeSource cr) {

  }

  @Override
  public void onPackageRemoved(String packageName, ChangeSource cr) {
    // Stops at once when the package name, the folder info or its contents is null.
    if (packageName == null || folderInfo == null || folderInfo.contents == null)
      return;
    // Removes every item from that package through the iterator, so the list can shrink while it
    // is being walked.
    Iterator<BadgeComponentItem> iterator = folderInfo.contents.iterator();
    while (iterator.hasNext()) {
      BadgeComponentItem item2 = iterator.next();
      if (packageName.equals(item2.packageName)) {
        iterator.remove();
      }
    }

    // The grid is rebound to the pruned list. An empty list deletes the folder; otherwise the icon
    // is flagged and invalidated so it is redrawn.
    gridLayout.bindItems(folderInfo.contents);
    if (folderInfo.contents.size() == 0) {
      deleteFolder();   // 如果移动了所有. 删除文件夹
    } else {
      if (getFolderIcon() != null) {
        needsRefresh = true;
        getFolderIcon().invalidate();   // 刷新图标
      }
    }
  }

  @Override
  public void onPackageChanged(String packageName, ChangeSource cr) {

  }

  @Override
  public void onPackagesAvailable(String[] packageNames,
                                  ChangeSource cr, boolean replacing) {

  }

  @Override
  public void onPackagesUnavailable(String[] packageNames,
                                    ChangeSource cr, boolean replacing) {
  }

}
