/*
 * Popup that shows up to four shortcut rows beside a long-pressed launcher icon, with an optional
 * header of info, delete and uninstall actions and a zigzag arrow pointing at the icon. show()
 * inflates it into the DragLayer, registers it as the launcher's open popup and calls
 * populateShortcuts, which adds empty rows, measures, positions itself above or below the icon,
 * adds header and arrow, starts the scale-in animation and then loads shortcut data on the worker
 * looper. Loaded entries are posted back to the main looper and bound to rows by index. While open
 * it is a drag listener: a drag start hides it, and when the hide animation's end callback fires,
 * onPopupClosed unregisters it and removes it from the DragLayer.
 */
package com.dalrolin.xallauncher.deepshortcuts_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.DeleteDropTarget;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherModel;
import com.dalrolin.xallauncher.UninstallDropTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.launcher.LauncherApp;
import app.launcher.AppEnvironment;
import app.launcher.AppIntents;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.ChangeSource;
import app.launcher.DeepShortcutManager;
import app.launcher.DeviceRomUtils;
import app.launcher.DragOptions;
import app.launcher.DragSource;
import app.launcher.DropTarget;
import app.launcher.FeatureFlags2;
import app.launcher.IconCache;
import app.launcher.IconFontText;
import app.launcher.InteractionIconFont;
import app.launcher.LauncherCallbacks;
import app.launcher.ShortcutFilter;
import app.launcher.ShortcutItem;
import app.launcher.ZigzagPathShape;

public class DeepShortcutsContainer extends LinearLayout implements
        LauncherCallbacks.DragListener, DragSource {

    private final Launcher launcher;
    /**
     * DeepShortcutManager used to look up the deep shortcuts of the anchor's target component.
     */
    private final DeepShortcutManager iconCache;

    /**
     * The anchor icon's bounds in DragLayer coordinates, filled by positionContainer.
     */
    private final Rect anchorBounds = new Rect();

    /**
     * Distance a touch must exceed before a pre-drag turns into a real drag.
     */
    private final int dismissThreshold;
    private final boolean isRtl;

    /**
     * Set by positionContainer; createArrowView and the worker runnable read it, so positioning
     * must happen before either.
     */
    private boolean isAboveAnchor;
    private boolean isLeftAligned;
    private int headerHeight;
    private int headerBottomMargin;
    private int anchorOffset;
    private int arrowElevation;
    /**
     * Bottom minus top of the workspace padding rect; positionContainer requires more room than
     * this above the icon before placing the popup above it.
     */
    private int popupHeight;

    /**
     * Toggled by showPopup and hidePopup so repeated calls do not restart an animation.
     */
    private boolean isOpen;
    private BadgeNode itemInfo;
    /**
     * The long-pressed icon the popup is anchored to; hidden during drags and has its text
     * visibility restored on close.
     */
    private ChessView deferredDragIcon;

    private LinearLayout shortcutContainer;
    private View headerView;
    private View arrowView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public DeepShortcutsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeepShortcutsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (DeviceRomUtils.isEmui401()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        launcher = Launcher.getLauncher(context);
        iconCache = AppEnvironment.getInstance().getShortcutManager();
        dismissThreshold = getResources().getDimensionPixelSize(2131165428);
        isRtl = FeatureFlags2.isRtl(getResources());

        Rect p = launcher.getDeviceProfile().getWorkspacePadding(isRtl);
        popupHeight = p.bottom - p.top;

        // Both animators are built once and reused for every show and hide.
        createShowAnimator();
        createHideAnimator();
    }

    /**
     * Scales the popup from 1 to 0 over 100 ms. Its end callback makes the popup GONE and runs
     * onPopupClosed, which is where it is detached from the launcher.
     */
    private void createHideAnimator() {
        hideAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 0f);
        hideAnimator.playTogether(scaleX, scaleY);
        hideAnimator.setDuration(100);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                onPopupClosed();
            }
        });
    }

    /**
     * Scales the popup from 0 to 1 over 100 ms, growing from the pivot set in createArrowView; the
     * popup is made VISIBLE as soon as the animation starts.
     */
    private void createShowAnimator() {
        showAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, 0f, 1f);
        showAnimator.playTogether(scaleX, scaleY);
        showAnimator.setDuration(100);
        showAnimator.setInterpolator(new AccelerateInterpolator());
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Builds the popup for the given icon and shortcut ids. It must run after the container is in
     * the DragLayer, because positionContainer measures the icon against the DragLayer. View setup
     * happens synchronously here; shortcut data is fetched on the worker looper and bound to the
     * rows later on the main thread.
     */
    public void populateShortcuts(final ChessView icon,
                                  List<String> ids, final View windowView, int type) {
        shortcutContainer = (LinearLayout) findViewById(2131296828);
        headerView = LayoutInflater.from(getContext())
                .inflate(2131493090, null);

        Resources resources = getResources();
        int arrowWidth = resources.getDimensionPixelSize(2131165426);
        int arrowHeight = resources.getDimensionPixelSize(2131165423);
        int arrowHorizontalMargin = resources.getDimensionPixelSize(2131165424);
        int arrowVerticalMargin = resources.getDimensionPixelSize(2131165425);
        headerHeight = resources.getDimensionPixelSize(2131165429);
        anchorOffset = resources.getDimensionPixelSize(2131165430);
        headerBottomMargin = resources.getDimensionPixelSize(2131165431);
        arrowElevation = resources.getDimensionPixelSize(2131165427);

        // Add views for each of the shortcuts
        int count = Math.min(ids.size(), 4);
        // At most four empty rows are created; each bind runnable later fills the row at its own
        // index.
        for (int i = 0; i < count; i++) {
            shortcutContainer.addView(new DeepShortcutView(getContext()));
        }

        // Measure and figure out where to place the container and arrow
        itemInfo = (BadgeNode) icon.getTag();
        // Measuring with UNSPECIFIED specs gives the content size of the empty rows, which
        // positionContainer and the header width rely on.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Without a header the anchor offset is dropped to 0, so it no longer adds to the
        // container height used for placement.
        boolean showHeader = Launcher.hasSystemActions(itemInfo);
        if (!showHeader) {
            anchorOffset = 0;
        }
        // Arrow height plus its vertical margin is passed as extra height, so the space reserved
        // above the icon includes the arrow.
        positionContainer(icon, arrowHeight + arrowVerticalMargin,
                anchorOffset);

        if (showHeader) {
            // A type of 1 turns off the delete action; the uninstall action is hidden separately
            // for system apps.
            boolean isInMultiWindowMode =
                    (type == 1);
            boolean isSystemApp = FeatureFlags2.isSystemApp(launcher, itemInfo.getIntent());
            addSystemActions(headerView, !isInMultiWindowMode, isSystemApp);
        }

        // Built after addSystemActions, so when the arrow is inserted at index 0 it sits before
        // the header.
        arrowView = createArrowView(arrowHorizontalMargin, arrowVerticalMargin, arrowWidth, arrowHeight);
        arrowView.setPivotX(arrowWidth / 2);
        // The arrow's scale pivot is on the edge that touches the rest of the popup: its top when
        // the arrow is appended below the rows, its bottom otherwise.
        arrowView.setPivotY(isAboveAnchor ? 0 : arrowHeight);
        // Showing starts the scale-in right away, before any row is bound; attachTo then registers
        // the drag listener.
        showPopup();
        attachTo(icon);

        // Load the shortcuts on the worker thread and bind them on the main thread
        final Looper workerLooper = LauncherModel.getWorkerLooper();
        // All view binding is posted through this main-looper handler; the worker thread only
        // builds the info objects.
        final Handler handler = new Handler(Looper.getMainLooper());

        ChangeSource source = itemInfo.user;
        final ComponentName componentName = itemInfo.getTargetComponent();
        // Posted at the front of the worker queue so shortcut loading runs ahead of work already
        // waiting there.
        new Handler(workerLooper).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                final int pinnedIconColor = resources.getColor(2131099886);
                // With no target component only two ids are recognized, matched against string
                // resources; any other id is skipped.
                if (componentName == null) {
                    final List<SystemShortcutInfo> systemShortcuts = new ArrayList<>(ids.size());
                    for (String id : ids) {
                        if (id.equals(getResources().getString(2131755877))) {
                            systemShortcuts.add(new SystemShortcutInfo(getContext(), itemInfo,
                                    id, 2131755776,
                                    windowView, pinnedIconColor));
                        } else if (id.equals(getResources().getString(2131755537))) {
                            systemShortcuts.add(new SystemShortcutInfo(getContext(), itemInfo,
                                    id, 2131755774,
                                    windowView, pinnedIconColor));
                        }
                    }

                    final int itemCount = systemShortcuts.size();
                    for (int i = 0; i < itemCount; i++) {
                        SystemShortcutInfo shortcutInfo = systemShortcuts.get(i);
                        // Index i counts recognized entries, not positions in ids. Example: ids
                        // [recognized, unknown, recognized] bind rows 0 and 1, and row 2 stays
                        // unbound.
                        handler.post(new SystemShortcutRunnable(i, shortcutInfo));
                    }
                } else {
                    final List<ShortcutItem> shortcuts =
                            iconCache.getShortcutsForActivity(componentName, ids,
                                    source.getUserHandle());
                    // In this fallback three ids are recognized, and the first two are built
                    // without the window view.
                    if (shortcuts == null || shortcuts.size() == 0) {
                        // No deep shortcuts: fall back to the system shortcuts
                        final List<SystemShortcutInfo> systemShortcuts = new ArrayList<>(ids.size());
                        for (String id : ids) {
                            if (id.equals(getResources().getString(2131755538))) {
                                systemShortcuts.add(new SystemShortcutInfo(getContext(), itemInfo,
                                        id, 2131755775,
                                        null, pinnedIconColor));
                            } else if (id.equals(getResources().getString(2131755877))) {
                                systemShortcuts.add(new SystemShortcutInfo(getContext(), itemInfo,
                                        id, 2131755776,
                                        null, pinnedIconColor));
                            } else if (id.equals(getResources().getString(2131755537))) {
                                systemShortcuts.add(new SystemShortcutInfo(getContext(), itemInfo,
                                        id, 2131755774,
                                        windowView, pinnedIconColor));
                            }
                        }
                        final int itemCount = systemShortcuts.size();
                        for (int i = 0; i < itemCount; i++) {
                            SystemShortcutInfo shortcutInfo = systemShortcuts.get(i);
                            handler.post(new SystemShortcutRunnable(i, shortcutInfo));
                        }
                    } else {
                        // Only the list returned by ShortcutFilter.sortAndFilter is shown.
                        final List<ShortcutItem> enabled =
                                ShortcutFilter.sortAndFilter(shortcuts);

                        // When the popup sits above the icon, the order of the rows is flipped.
                        if (isAboveAnchor) {
                            Collections.reverse(enabled);
                        }

                        // Load the shortcut views
                        final int itemCount = enabled.size();
                        for (int i = 0; i < itemCount; i++) {
                            ShortcutItem shortcut = enabled.get(i);

                            DeepShortcutsContainer.ItemShortcutInfo info;
                            // The ItemShortcutInfo, with the launcher as its context, is built
                            // here on the worker thread, before the bind is posted.
                            info = new DeepShortcutsContainer.ItemShortcutInfo(
                                    shortcut, launcher);

                            handler.post(new ItemShortcutRunnable(i, info));
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the header's info, delete and uninstall buttons, applies visibility and colors, and
     * inserts the header as the first child of this layout.
     */
    private void addSystemActions(View header, boolean canDelete, boolean isSystemApp) {
        Typeface typeface = InteractionIconFont.getTypeface();
        View info = header.findViewById(2131296830);
        View delete = header.findViewById(2131296832);
        View uninstall = header.findViewById(2131296834);
        TextView infoIcon = header.findViewById(2131296829);
        TextView deleteIcon = header.findViewById(2131296831);
        TextView uninstallIcon = header.findViewById(2131296833);

        TextView closeIcon = header.findViewById(2131296835);
        // The icon font typeface goes on the three action icons; the close icon only gets a text
        // color.
        infoIcon.setTypeface(typeface);
        deleteIcon.setTypeface(typeface);
        uninstallIcon.setTypeface(typeface);

        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package comes from the target component, falling back to the intent's
                // package when the component's package name is empty; with no target component
                // nothing happens.
                ComponentName intent = itemInfo.getTargetComponent();
                if (intent != null) {
                    String packageName = intent.getPackageName();
                    if (TextUtils.isEmpty(packageName)) {
                        Intent pkg = itemInfo.getIntent();
                        if (pkg != null) {
                            packageName = pkg.getPackage();
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        AppIntents.openAppDetails(LauncherApp.getContext(), packageName);
                    }
                }

            }
        });

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs the anchor icon recorded by attachTo; without it the click does
                // nothing and the popup stays open.
                ChessView deferred = getDeferredDragIcon();
                if (deferred != null) {
                    DeleteDropTarget.removeItem(launcher, itemInfo, deferred);
                    hidePopup();
                }
            }
        });

        uninstall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike delete, uninstall always hides the popup after starting.
                UninstallDropTarget.startUninstall(launcher, itemInfo);
                hidePopup();
            }
        });

        // Delete shows only when canDelete is true; uninstall hides for system apps.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        uninstall.setVisibility(isSystemApp ? View.GONE : View.VISIBLE);
        uninstallIcon.setTextColor(getResources().getColor(2131099827));
        closeIcon.setTextColor(getResources().getColor(2131099848));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                headerHeight);
        lp.bottomMargin = headerBottomMargin;
        // Index 0 puts the header before the shortcut rows.
        addView(header, 0, lp);

        // Update width to match shortcuts container width
        lp = (LinearLayout.LayoutParams) header.getLayoutParams();
        // Matches the header to the shortcut container's width from the earlier measure pass.
        lp.width = shortcutContainer.getMeasuredWidth();
        header.setLayoutParams(lp);
    }

    /**
     * Paired with onPopupClosed, which removes the drag listener registered here.
     */
    private void attachTo(ChessView icon) {
        this.deferredDragIcon = icon;
        launcher.getDragController().addDragListener((LauncherCallbacks.DragListener) this);
    }

    public ChessView getDeferredDragIcon() {
        return deferredDragIcon;
    }

    /**
     * Places the arrow on the aligned side and at the end facing the icon. It also sets the whole
     * popup's scale pivot near the arrow: 20% or 80% of the width (width 300 gives 60 or 240), and
     * the bottom edge when above the icon or the top edge when below it.
     */
    private View createArrowView(int horizontalMargin, int verticalMargin, int arrowWidth,
            int arrowHeight) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);

        if (isLeftAligned) {
            lp.gravity = Gravity.LEFT;
            lp.leftMargin = horizontalMargin;
            setPivotX(getMeasuredWidth() * 0.2f);
        } else {
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = horizontalMargin;
            setPivotX(getMeasuredWidth() * 0.8f);
        }

        if (isAboveAnchor) {
            lp.topMargin = verticalMargin;
            setPivotY(getMeasuredHeight());
        } else {
            lp.bottomMargin = verticalMargin;
            setPivotY(0);
        }
        View arrowView = new View(getContext());
        ShapeDrawable arrowDrawable = new ShapeDrawable(
                ZigzagPathShape.createZigzag(arrowWidth, arrowHeight, !isAboveAnchor));
        arrowDrawable.getPaint().setColor(Color.WHITE);
        arrowView.setBackground(arrowDrawable);
        if (FeatureFlags2.SUPPORTS_ELEVATION) {
            arrowView.setElevation(arrowElevation);
        }
        // When the popup is above the icon the arrow is appended last, next to the icon; otherwise
        // it is inserted first.
        addView(arrowView, isAboveAnchor ? getChildCount() : 0, lp);
        return arrowView;
    }


    /**
     * Returns the drag gate used when a drag begins from the popup's icon: the drag starts only
     * beyond dismissThreshold, the anchor icon is hidden while it runs, and its text is restored
     * at pre-drag end only when the popup is below it. A null onCompleteRunnable is allowed.
     */
    public DragOptions.PreDragCondition createDragCallback(final Runnable onCompleteRunnable) {
        return new DragOptions.PreDragCondition() {
            @Override
            public boolean shouldStartDrag(double distance) {
                return distance > dismissThreshold;
            }

            @Override
            public void onPreDragStart() {
                deferredDragIcon.setVisibility(INVISIBLE);
            }

            @Override
            public void onPreDragEnd() {
                if (!isAboveAnchor) {
                    deferredDragIcon.setTextVisibility(true);
                }
            }

            @Override
            public void onDragComplete() {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
            }


        };
    }

    /**
     * Chooses left or right alignment and above or below placement, then sets the popup's X and Y.
     * Example: anchor left 100, right 260, icon paddings 10, width 400, DragLayer right 1080 and
     * no insets give leftAlignedX 110 (510 < 1080, so it fits) and rightAlignedX -150 (does not
     * fit), so LTR picks left alignment. Vertically, with anchor top 900, height 500 and top inset
     * 50, containerY is 350, and the popup goes above only if 350 exceeds 50 plus popupHeight.
     */
    private void positionContainer(ChessView icon, int arrowHeight, int anchorOffsetWithElevation) {
        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight() + arrowHeight + anchorOffsetWithElevation;

        DragLayer dragLayer = launcher.getDragLayer();
        dragLayer.getDescendantRect(icon, anchorBounds);
        Rect insets = dragLayer.getInsets();

        int leftAlignedX = anchorBounds.left + icon.getPaddingLeft();
        int rightAlignedX = anchorBounds.right - containerWidth - icon.getPaddingRight();
        boolean fitsLeftAligned = leftAlignedX + containerWidth < dragLayer.getRight()
                - insets.right;
        boolean fitsRightAligned = rightAlignedX > dragLayer.getLeft() + insets.left;
        // Left alignment wins when it fits, except in RTL, where a fitting right alignment is
        // preferred.
        int containerX = fitsLeftAligned && (!isRtl || !fitsRightAligned) ?
                leftAlignedX : rightAlignedX;
        isLeftAligned = containerX == leftAlignedX;
        if (isRtl) {
            containerX -= dragLayer.getWidth() - containerWidth;
        }
        // The icon's content width after scaling; half of it, less arrow dimensions, becomes the
        // horizontal shift computed below.
        int pivotOffsetForIconScale = (int)
                ((icon.getWidth() - icon.getTotalPaddingLeft() - icon.getTotalPaddingRight())
                        * icon.getScaleX());

        int arrowWidth;
        Resources resources = getResources();
        if (isArrowOnStart()) {
            arrowWidth = resources.getDimensionPixelSize(2131165420);
            int arrowHPadding = resources.getDimensionPixelSize(2131165422);
            arrowWidth = pivotOffsetForIconScale / 2
                    - arrowWidth / 2 - arrowHPadding;
        } else {
            arrowWidth = resources.getDimensionPixelSize(2131165417);
            int arrowTotalHorizontalClearance = resources.getDimensionPixelSize(2131165421);
            arrowWidth = pivotOffsetForIconScale / 2
                    - arrowWidth / 2 - arrowTotalHorizontalClearance;
        }
        // The shift moves the popup right when left aligned and left otherwise, so the arrow lines
        // up with the icon's center.
        containerX += isLeftAligned ? arrowWidth : -arrowWidth;

        int iconHeight = icon.getIcon().getBounds().height();
        int containerY = anchorBounds.top - containerHeight - insets.top;

        isAboveAnchor = containerY > (dragLayer.getTop() + insets.top + popupHeight);
        if (!isAboveAnchor) {
            // Below the icon, the popup starts at the anchor top plus the icon drawable's height.
            containerY = anchorBounds.top + iconHeight;
        }

        setX(containerX);
        setY(containerY);
    }

    /**
     * True when the popup aligns with the layout's start edge; it picks which pair of dimensions
     * positionContainer uses for the arrow shift.
     */
    private boolean isArrowOnStart() {
        return (isLeftAligned && !isRtl) || (!isLeftAligned && isRtl);
    }

    @Override
    public void onDropCompleted(View v, DropTarget.DragObject item, boolean success, boolean mMoveExcute) {
        // When mMoveExcute is false, the drag view is removed, the workspace is shown and the drop
        // target bar's drag ends.
        if (!mMoveExcute) {
            item.dragView.remove();
            launcher.showWorkspace(true);
            launcher.getDropTargetBar().onDragEnd();
        }
    }

    @Override
    public void onDragStart(DropTarget.DragObject item, DragOptions dragInfo) {
        // Any drag start closes the popup through the hide animation.
        hidePopup();
    }

    @Override
    public void onDragEnd() {
        // Counterpart to onPreDragStart, which hid the anchor icon.
        deferredDragIcon.setVisibility(VISIBLE);
    }

    /**
     * As a drag source the popup allows app info, uninstall, workspace and folder targets, but not
     * the delete target or fling-to-delete.
     */
    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean supportsDragToWorkspace() {
        return true;
    }

    @Override
    public boolean supportsUninstallDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDragToFolder() {
        return true;
    }

    /**
     * Runs from the hide animator's end callback. The anchor's text stays hidden when it is in the
     * hotseat. Clearing the launcher's open popup lets show() open a new one.
     */
    public void onPopupClosed() {
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        isOpen = false;
        boolean hide = ((BadgeNode) deferredDragIcon.getTag()).container == BadgeNode.CONTAINER_HOTSEAT;
        deferredDragIcon.setTextVisibility(!hide);

        launcher.getDragController().removeDragListener((LauncherCallbacks.DragListener) this);
        launcher.getDragLayer().removeView(this);
        launcher.setOpenPopup(null);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * A call while already open does nothing; otherwise a running hide is cancelled before the
     * show starts.
     */
    private void showPopup() {
        if (isOpen) {
            return;
        }
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        isOpen = true;
        showAnimator.start();
    }

    /**
     * A call while already closed does nothing; the close itself finishes in the hide animator's
     * end callback.
     */
    public void hidePopup() {
        if (!isOpen) {
            return;
        }
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        isOpen = false;
        hideAnimator.start();
    }

    private int getShortcutCount() {
        return getChildCount() - 1;
    }


    /**
     * Indexes the shortcut rows only, not this layout's header or arrow children.
     */
    private DeepShortcutView getShortcutView(int index) {
        return (DeepShortcutView) shortcutContainer.getChildAt(index);
    }

    /**
     * Carries a row index and its system shortcut from the worker thread to a main-thread bind.
     */
    class SystemShortcutRunnable implements Runnable {
        SystemShortcutInfo shortcutInfo;
        int index;

        public SystemShortcutRunnable(int index, SystemShortcutInfo shortcutInfo) {
            this.index = index;
            this.shortcutInfo = shortcutInfo;
        }

        @Override
        public void run() {

            getShortcutView(index).bindSystemShortcut(shortcutInfo);
        }
    }

    /**
     * Carries a row index and its item shortcut from the worker thread to a main-thread bind.
     */
    class ItemShortcutRunnable implements Runnable {
        ItemShortcutInfo shortcutInfo;
        int index;

        public ItemShortcutRunnable(int index, ItemShortcutInfo shortcutInfo) {
            this.index = index;
            this.shortcutInfo = shortcutInfo;
        }

        @Override
        public void run() {
            getShortcutView(index).bindItemShortcut(shortcutInfo);
        }
    }

    /**
     * Returns null without opening anything if a popup is already open (the icon's focus is
     * cleared) or the icon has no shortcut ids. Otherwise the popup stays invisible until the show
     * animation starts, and it is added to the DragLayer and registered as the open popup before
     * populateShortcuts runs.
     */
    public static DeepShortcutsContainer show(ChessView icon, View mWindowView, int mBubblestyle) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        DragLayer dragLayer = launcher.getDragLayer();

        if (launcher.getOpenPopup() != null) {
            icon.clearFocus();
            return null;
        }
        List<String> ids = Launcher.getShortcutIds((BadgeNode) icon.getTag(), mBubblestyle);
        if (!ids.isEmpty()) {
            DeepShortcutsContainer container = (DeepShortcutsContainer) launcher.getLayoutInflater()
                    .inflate(2131493091, dragLayer, false);
            container.setVisibility(INVISIBLE);
            dragLayer.addView(container);
            launcher.setOpenPopup(container);
            container.populateShortcuts(icon, ids, mWindowView, mBubblestyle);
            return container;
        }
        return null;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    /**
     * A BadgeNode describing one system action row: its label is the id string itself, and its
     * icon is an IconFontText glyph built from the labelRes string in the given color.
     */
    public static class SystemShortcutInfo extends BadgeNode {
        private final View view;
        private final BadgeNode info;
        private Resources resources;
        private String label;
        private int labelRes;
        private int color;

        public SystemShortcutInfo(Context context, BadgeNode info, String id, int resId, View mWindowView, int labelColor) {
            resources = context.getResources();
            this.labelRes = resId;
            label = id;
            this.info = info;
            // Null in two of the fallback cases in populateShortcuts.
            view = mWindowView;
            color = labelColor;
        }

        public View getView() {
            return view;
        }

        public BadgeNode getOriginalInfo() {

            return info;
        }

        @Override
        public Drawable getIconDrawable() {
            // Each call creates a new IconFontText sized to a dimension resource.
            int iconSize =
                    resources.getDimensionPixelSize(2131165420);
            IconFontText iconFont =
                    IconFontText.create(resources.getString(labelRes),
                            color,
                            (short) 3);
            iconFont.setIconSize(iconSize);
            return iconFont;
        }

        public String getLabel() {
            return label;
        }

    }

    /**
     * Wraps a ShortcutItem for binding; getBadgedIcon returns the icon unchanged, so no badge is
     * applied.
     */
    public static class ItemShortcutInfo extends BadgeComponentItem {

        public final ShortcutItem item;

        public ItemShortcutInfo(ShortcutItem pinnedItem, Context context) {
            super(pinnedItem, context);
            item = pinnedItem;
        }

        @Override
        public Bitmap getBadgedIcon(Bitmap icon, ShortcutItem info, IconCache iconCache,
                        Context context) {
            return icon;
        }


    }
}
