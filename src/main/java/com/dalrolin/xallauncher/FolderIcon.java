/*
 * Renders a folder as one cell on the launcher grid and handles drops onto it. The folder
 * background is drawn with up to nine content previews laid out in a 3x3 grid on top. While a
 * valid item hovers, FolderRingAnimator grows a ring on the parent CellLayout, the icon scales up,
 * and after 800 ms the folder opens so the drag continues inside it. A drop flies the drag view
 * into the next preview slot and adds the item. The item is then kept in pendingItems for 400 ms
 * so its preview appears only when the flight ends. Icons must be built through createIcon, which
 * wires up the launcher, the Folder, the ring animator and the FolderInfo listener. The static
 * iconSize and iconTopMargin are shared by every instance and by the ring animator.
 */
package com.dalrolin.xallauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.folder.FolderView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Locale;

import app.launcher.AnimatorUtil;
import app.launcher.AppEnvironment;
import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.DelayedTask;
import app.launcher.DragController;
import app.launcher.DragView;
import app.launcher.DropTarget;
import app.launcher.FeatureFlags2;
import app.launcher.FolderInfo;
import app.launcher.FolderItemView;
import app.launcher.IconLayoutManager;
import app.launcher.IconSize;
import app.launcher.ItemInfo;
import app.launcher.LauncherPageLayout;
import app.launcher.LongPressHelper;
import app.launcher.DelayedTaskListener;
import app.launcher.PackageMonitor;
import app.launcher.PrefFlags;
import app.launcher.ThemeManager;
import app.launcher.ThemeAssetCache;
import app.launcher.TouchGestureHelper;
import app.launcher.ViewContext;

/**
 * Grid cell view for a folder that also listens to its FolderInfo, so adds, removals, swaps and
 * title changes trigger a redraw.
 */
public class FolderIcon extends ChessView implements FolderInfo.FolderInfoListener {
    /**
     * Scratch rects shared by all instances and reused by animateDragIntoFolder for the start and
     * end of the flight, so that method must run on one thread at a time.
     */
    private static final Rect sDragRect = new Rect();
    private static final Rect sTargetRect = new Rect();
    /**
     * Paint for preview bitmaps; it is built in the static block below.
     */
    private static final Paint sDrawPaint;
    /**
     * Stays 0 until onAttachedToWindow fills it in, so before attachment any move outside the
     * view's bounds cancels a long press.
     */
    private float touchSlop;
    Launcher launcher;
    Folder folder;
    /**
     * Created in createIcon; until then it is null, and onDragEnter or resetDragHover would fail
     * on it.
     */
    FolderIcon.FolderRingAnimator ringAnimator = null;
    private OnFolderCreateListener folderCreateListener;
    private OnAddingToFolderListener addingToFolderListener;
    private FolderInfo folderInfo;
    /**
     * Width of the view, used to centre the preview grid horizontally; -1 until updateIconSize
     * first runs.
     */
    private int cellSize = -1;
    ImageView iconImage;
    /**
     * Item from the last accepted onDragEnter; dropListener reads it when the hover delay expires.
     */
    ItemInfo dragObject;
    /**
     * True while animatePreviewIn runs; drawPreviews then draws only dragPreviewSlot instead of
     * the grid.
     */
    boolean animating = false;
    /**
     * Holds the background drawable's bounds while drawPreviews moves it to the icon rect, so the
     * bounds can be put back afterwards.
     */
    private Rect savedBounds = new Rect();
    private Drawable backgroundDrawable = null;
    /**
     * Reused for every computePreviewSlot call during drawing, so no Rect is allocated per frame.
     */
    private FolderIcon.PreviewSlot previewSlot = new FolderIcon.PreviewSlot();
    /**
     * Slot whose bounds animatePreviewIn interpolates on each frame.
     */
    FolderIcon.PreviewSlot dragPreviewSlot = new FolderIcon.PreviewSlot();
    /**
     * Items still flying into the folder; drawPreviews skips their previews until the 400 ms
     * runnable in animateDragIntoFolder removes them.
     */
    ArrayList<BadgeComponentItem> pendingItems = new ArrayList<>();
    /**
     * Scheduled for 800 ms in onDragEnter and cancelled in resetDragHover, so the folder opens
     * only if the hover lasts that long.
     */
    private DelayedTask dropDelayer = new DelayedTask();
    /**
     * Runs when a hover lasts long enough. An AllAppsEntry is turned into a 1x1 shortcut first;
     * any other item is used as it is. The folder then takes the item as an external drag and is
     * opened. onDragEnter schedules this only for AllAppsEntry or BadgeComponentItem, so the cast
     * in the else branch matches what can reach it.
     */
    DelayedTaskListener dropListener = new DelayedTaskListener() {
        @Override
        public void onTaskRun(DelayedTask originalTask) {
            BadgeComponentItem info;
            if (FolderIcon.this.dragObject instanceof AllAppsEntry) {
                AllAppsEntry shortcut = (AllAppsEntry) FolderIcon.this.dragObject;
                info = shortcut.makeShortcut();
                info.spanX = 1;
                info.spanY = 1;
            } else {
                info = (BadgeComponentItem) FolderIcon.this.dragObject;
            }
            FolderIcon.this.folder.beginExternalDrag(info);
            FolderIcon.this.launcher.openFolder(FolderIcon.this);
        }
    };
    /**
     * Icon edge length in pixels shared across all folder icons; -1 means unset, and animateRingIn
     * then substitutes FolderRingAnimator.defaultIconSize.
     */
    public static int iconSize = -1;
    /**
     * Top offset of the icon image, shared the same way; -1 means unset.
     */
    public static int iconTopMargin = -1;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDrawables();
    }

    public void setOnFolderCreateListener(OnFolderCreateListener listener) {
        this.folderCreateListener = listener;
    }

    public void setOnAddingToFolderListener(OnAddingToFolderListener listener) {
        this.addingToFolderListener = listener;
    }

    /**
     * Creates the touch helpers and the background. With a theme active, a resource drawable is
     * used. Otherwise the cached background is mutated so that the setFilterBitmap and
     * clearColorFilter calls in drawPreviews do not change other users of the same drawable state.
     */
    private void initDrawables() {
        this.longPressHelper = new LongPressHelper(this);
        this.gestureHelper = new TouchGestureHelper(this);
        this.setAccessibilityDelegate(AppEnvironment.getInstance().getAccessibilityDelegate());
        if(ThemeManager.getInstance().isThemeActive()) {
            this.backgroundDrawable = getResources().getDrawable(2131231236);
        } else {
            this.backgroundDrawable = ThemeAssetCache.getInstance().getBackground();
            this.backgroundDrawable.mutate();
        }
    }

    /**
     * Inflates the view and sizes its image to the device icon size. It then binds the FolderInfo
     * as tag and view model, creates and binds a dedicated Folder, and creates the ring animator.
     * Last, it registers the icon as a FolderInfo listener so content changes redraw it.
     */
    static FolderIcon createIcon(int layoutResId, Launcher launcher, ViewGroup group, FolderInfo folderInfo, DragController dragController) {
        LauncherPageLayout pl = (LauncherPageLayout) launcher.getDeviceProfile();
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);
        ViewContext viewContext = (ViewContext) IconLayoutManager.getInstance().getContextByType(3);
        icon.setViewContext(viewContext);
        icon.setViewModel(folderInfo);
        icon.setTextVisible(true);
        icon.setClipToPadding(false);
        icon.iconImage = (ImageView) icon.findViewById(R.id.app_entry_icon);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.iconImage.getLayoutParams();
        lp.width = pl.iconSizePx;
        lp.height = pl.iconSizePx;
        // Writes the shared static, which affects the preview layout of every folder icon, not
        // only this one.
        iconTopMargin = viewContext.getIconTop(folderInfo);
        lp.topMargin = iconTopMargin;
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.folderInfo = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(Locale.US, launcher.getString(2131755664), folderInfo.getTitle()));
        // Each icon owns its own Folder, bound to the same FolderInfo and pointing back at this
        // icon.
        Folder folder = FolderView.inflate(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        icon.folder = folder;
        icon.ringAnimator = new FolderIcon.FolderRingAnimator(launcher, icon);
        folderInfo.addListener(icon);
        icon.setOnFocusChangeListener(launcher.iconFocusListener);
        return icon;
    }

    /**
     * Tells the FolderRingAnimator constructor to reload its static sizes and drawable. It is set
     * again on state save, so the next icon built after that reloads them.
     */
    static boolean needsDrawableLoad = true;

    @Override
    protected Parcelable onSaveInstanceState() {
        FolderIcon.needsDrawableLoad = true;
        return super.onSaveInstanceState();
    }

    public Folder getFolder() {
        return this.folder;
    }

    FolderInfo getFolderInfo() {
        return this.folderInfo;
    }

    /**
     * Accepts only item types 0, 1 and 6, and only when the folder has room, the item is not this
     * folder itself, and the folder is not expanded. Dragging a folder onto its own icon fails
     * because d == folderInfo.
     */
    private boolean isDropAllowed(ItemInfo d) {
        boolean itemMatched = d.itemType == 0 || d.itemType == 1 || d.itemType == 6;
        return itemMatched && !this.folder.isFull() && d != this.folderInfo && !this.folderInfo.expanded;
    }

    public boolean acceptDrag(Object dragInfo) {
        ItemInfo d = (ItemInfo) dragInfo;
        return !this.folder.isDropDisabled() && this.isDropAllowed(d);
    }

    public void addItem(BadgeComponentItem item) {
        // FolderInfo appends new items after existing ones; rank 0 reaches only the listeners.
        this.folderInfo.addItemAt(item, 0);
    }

    /**
     * Hover start. Does nothing if drops are disabled or the item is rejected. Otherwise it points
     * the ring at this icon's cell and grid, expands the ring, shows it on the grid and arms the
     * open delay. The grandparent view is cast to CellLayout, so the icon must sit two levels
     * below one.
     */
    public void onDragEnter(Object dragInfo) {
        if (!this.folder.isDropDisabled()) {
            ItemInfo d = (ItemInfo) dragInfo;
            if (this.isDropAllowed(d)) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.getLayoutParams();
                CellLayout cl = (CellLayout) this.getParent().getParent();
                this.ringAnimator.setCellCoords(lp.cellX, lp.cellY);
                this.ringAnimator.setCellLayout(cl);
                this.ringAnimator.animateRingIn();
                cl.showFolderAccept(this.ringAnimator);
                // The callback is set before scheduling. Other accepted item types still get the
                // ring and the enlarged icon, but never auto-open the folder.
                this.dropDelayer.setCallback(this.dropListener);
                if (dragInfo instanceof AllAppsEntry || dragInfo instanceof BadgeComponentItem) {
                    this.dropDelayer.schedule(800L);
                }

                this.dragObject = d;
                // Enlarges the image to 1.3x over 200 ms; resetDragHover scales it back to 1.0.
                this.iconImage.animate().scaleY(1.3F).scaleX(1.3F).setDuration(200L).start();
            }
        }
    }

    /**
     * Animates two items into a new folder. The first item's icon shrinks from full size into
     * preview slot 0 and is added. The second item's drag view then flies toward preview index 1.
     * Because addToFolder is false, the drop ends by firing folderCreateListener rather than
     * addingToFolderListener.
     */
    public void animateItemIntoFolder(BadgeComponentItem info, View destView, BadgeComponentItem srcInfo, DragView dragView, Rect finalRect, float scaleRelativeToDragLayer, final Runnable onCompleteRunnable) {
        final ViewContext vc = (ViewContext) viewContext;
        this.updateIconSize(vc.getIconWidth(null), destView.getMeasuredWidth(), vc.getIconTop(null));
        this.animatePreviewIn(info.getIcon(), 350, false, null);
        this.addItem(info);
        this.animateDragIntoFolder(srcInfo, dragView, finalRect, scaleRelativeToDragLayer, 1, onCompleteRunnable, null, false);
    }

    /**
     * Plays the preview animation in reverse: the drawable grows from slot 0 to full icon size
     * while the whole icon fades from alpha 1 to 0. onCompleteRunnable runs at the end.
     */
    public void animateViewIntoFolder(View srcView, final Runnable onCompleteRunnable) {
        ViewContext vc = (ViewContext) viewContext;
        AbsChessView absChessView = (AbsChessView) srcView;
        Drawable animateDrawable = absChessView.getIcon();
        this.updateIconSize(animateDrawable.getIntrinsicWidth(), srcView.getMeasuredWidth(), vc.getIconTop(null));
        this.animatePreviewIn(animateDrawable, 200, true, onCompleteRunnable);
    }

    public void onDragExit(Object dragInfo) {
        this.resetDragHover();
    }

    /**
     * Undoes every effect of onDragEnter: it collapses the ring, cancels the pending auto-open and
     * scales the image back to 1.0.
     */
    public void resetDragHover() {
        this.ringAnimator.animateRingOut();
        this.dropDelayer.cancel();
        this.iconImage.animate().scaleY(1.0F).scaleX(1.0F).setDuration(200L).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconImage = (ImageView) this.findViewById(R.id.app_entry_icon);
    }

    /**
     * Sets cellX and cellY to -1 so the item no longer claims a grid cell. With a drag view, the
     * view flies into the preview slot for index, and the item is added immediately but hidden
     * until the 400 ms flight ends. Without a drag view, the item is added only when addToFolder
     * is true, and no listener fires.
     */
    private void animateDragIntoFolder(final BadgeComponentItem item, DragView dragView, Rect finalRect, float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable, DropTarget.DragObject dragInfo, boolean addToFolder) {
        item.cellX = -1;
        item.cellY = -1;
        if (dragView != null) {
            final BadgeComponentItem si = item;
            final boolean finalAddToFolder = addToFolder;
            DragLayer dragLayer = this.launcher.getDragLayer();
            Rect from = FolderIcon.sDragRect;
            dragLayer.getViewRectRelativeToSelf(dragView, from);
            Rect to;
            if (finalRect == null) {
                to = FolderIcon.sTargetRect;
                // The icon's scale is reset to 1 while measuring, so a hover enlargement of 1.3x
                // does not inflate the target rect; the scale is restored right after.
                float scaleX = this.getScaleX();
                float scaleY = this.getScaleY();
                this.setScaleX(1.0F);
                this.setScaleY(1.0F);
                scaleRelativeToDragLayer = dragLayer.getDescendantRectRelativeToSelf(this.iconImage, to);
                this.setScaleX(scaleX);
                this.setScaleY(scaleY);
            } else {
                to = finalRect;
            }

            int[] center = new int[2];
            // Returns the slot size divided by the drag view height, and fills center with the
            // slot centre relative to the image's top-left.
            float scale = this.computeIconOffset(index, center, dragView.getMeasuredHeight());
            // Converts the slot offset from view pixels to drag-layer pixels using the scale that
            // the measurement returned.
            center[0] = Math.round((float) center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round((float) center[1] * scaleRelativeToDragLayer);
            // Shifts the target so that a rect of the drag view's size, placed at its top-left, is
            // centred on the preview slot.
            to.offset(center[0] - dragView.getMeasuredWidth() / 2, center[1] - dragView.getMeasuredHeight() / 2);
            Interpolator decel = new DecelerateInterpolator(2.0F);
            Interpolator accel = new AccelerateInterpolator(2.0F);
            // Passes 0.5 for positions 0 to 8, which have a preview slot, and 0 for anything
            // beyond.
            float alphaStartFraction = index < 9 ? 0.5F : 0.0F;
            scale = scaleRelativeToDragLayer * scale;
            dragLayer.animateView(dragView, from, to, alphaStartFraction, 1.0F, 1.0F, scale, scale, 400, decel, accel, onCompleteRunnable, 0, null);
            this.addItem(item);
            // The 400 ms delay below matches the 400 ms animation, so the preview appears as the
            // flight ends.
            this.pendingItems.add(item);
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FolderIcon.this.pendingItems.remove(si);
                    FolderIcon.this.invalidate();
                    // For a drop into an existing folder, addingToFolderListener fires on each
                    // drop. For folder creation, folderCreateListener fires once and is then
                    // cleared.
                    if (finalAddToFolder) {
                        if (FolderIcon.this.addingToFolderListener != null) {
                            FolderIcon.this.addingToFolderListener.onAdded();
                        }
                    } else if (FolderIcon.this.folderCreateListener != null) {
                        FolderIcon.this.folderCreateListener.onFolderCreated();
                        FolderIcon.this.folderCreateListener = null;
                    }
                }
            }, 400L);
        } else if (addToFolder) {
            this.addItem(item);
        }
    }

    /**
     * Completes a drop onto the icon. An AllAppsEntry becomes a shortcut, without the span reset
     * that dropListener applies. The target index is the current item count, that is, the next
     * free position. A folder holding 3 items sends the new one to index 3, the middle-left slot.
     * From 9 items onward the index clamps to the oversized default slot.
     */
    public void onDropCompleted(DropTarget.DragObject info) {
        BadgeComponentItem si;
        if (info.dragInfo instanceof AllAppsEntry) {
            AllAppsEntry shortcut = (AllAppsEntry) info.dragInfo;
            si = shortcut.makeShortcut();
        } else {
            si = (BadgeComponentItem) info.dragInfo;
        }

        this.folder.notifyDrop();
        this.animateDragIntoFolder(si, info.dragView, null, 1.0F, this.folderInfo.contents.size(), info.postAnimationRunnable, info, true);
    }

    /**
     * Stores the per-instance cell width and the shared icon size and top margin, and keeps the
     * image square at that size. Layout params are reset only when height or top margin differ,
     * which matters because drawPreviews calls this on every draw and setLayoutParams requests a
     * layout.
     */
    private void updateIconSize(int size, int cellSizeValue, int topMargin) {
        if (this.cellSize != cellSizeValue) {
            this.cellSize = cellSizeValue;
        }

        if (FolderIcon.iconSize != size) {
            FolderIcon.iconSize = size;
        }

        if (FolderIcon.iconTopMargin != topMargin) {
            FolderIcon.iconTopMargin = topMargin;
        }

        if (this.iconImage != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.iconImage.getLayoutParams();
            if (lp != null && (lp.height != FolderIcon.iconSize || lp.topMargin != FolderIcon.iconTopMargin)) {
                lp.height = FolderIcon.iconSize;
                lp.width = lp.height;
                lp.topMargin = FolderIcon.iconTopMargin;
                this.iconImage.setLayoutParams(lp);
            }
        }
    }

    /**
     * Positions past 8 are clamped to 9, which yields the default slot. Example: iconSize 100
     * gives a 22 px slot, and a drag view 110 px tall gives a scale of 22/110 = 0.2. A
     * non-positive height falls back to 0.22.
     */
    private float computeIconOffset(int index, int[] result, int cellSize) {
        int position = Math.min(9, index);
        this.previewSlot = this.computePreviewSlot(position, this.previewSlot);
        result[0] = Math.round((float) this.previewSlot.bounds.centerX() - (float) this.iconImage.getLeft());
        result[1] = Math.round((float) this.previewSlot.bounds.centerY() - (float) this.iconImage.getTop());
        int size = Math.min(this.previewSlot.bounds.width(), this.previewSlot.bounds.height());
        return cellSize <= 0 ? 0.22F : (float) size / (float) cellSize;
    }

    // Lays out up to nine previews in a 3x3 grid; the first item takes the top-left slot.
    private FolderIcon.PreviewSlot computePreviewSlot(int index, FolderIcon.PreviewSlot slot) {
        // Reverses the index so that switch cases 8 down to 0 walk the grid from top-left to
        // bottom-right. Index 0 maps to case 8, index 2 to case 6 (top-right), and index 3 to case
        // 5 (middle-left).
        index = 9 - index - 1;
        // Each preview is 22% of the icon and sits 15% of the icon in from the edges. Example:
        // iconSize 100, cellSize 120, iconTop 10 give centerX 60, top 60, left0 10, top0 10, size
        // 22 and inset 15. Index 0 then lands at left 25, top 25, right 47, bottom 47.
        float previewSize = 0.22F * (float) FolderIcon.iconSize;
        int intrinsicIconSize = (int) previewSize;
        int centerX = this.cellSize / 2;
        int centerY = iconSize / 2;
        // Depends on the tag that createIcon sets to the FolderInfo.
        int top = centerY + ((ViewContext) viewContext).getIconTop((FolderInfo) this.getTag());
        // left0 to left2 and top0 to top2 span an iconSize square centred on (centerX, top); the
        // corner slots are inset from its edges.
        int left0 = centerX - centerY;
        int top0 = top - centerY;
        int left2 = centerX + centerY;
        int top2 = top + centerY;
        int inset = (int) ((float) FolderIcon.iconSize * 0.15F);
        if (slot == null) {
            slot = new FolderIcon.PreviewSlot();
        }

        switch (index) {
            case 0:
                slot.bounds.left = left2 - intrinsicIconSize - inset;
                slot.bounds.right = left2 - inset;
                slot.bounds.top = top2 - intrinsicIconSize - inset;
                slot.bounds.bottom = top2 - inset;
                break;
            case 1:
                slot.bounds.left = centerX - intrinsicIconSize / 2;
                slot.bounds.right = centerX + intrinsicIconSize / 2;
                slot.bounds.top = top2 - intrinsicIconSize - inset;
                slot.bounds.bottom = top2 - inset;
                break;
            case 2:
                slot.bounds.left = left0 + inset;
                slot.bounds.right = left0 + intrinsicIconSize + inset;
                slot.bounds.top = top2 - intrinsicIconSize - inset;
                slot.bounds.bottom = top2 - inset;
                break;
            case 3:
                slot.bounds.left = left2 - intrinsicIconSize - inset;
                slot.bounds.right = left2 - inset;
                slot.bounds.top = top - intrinsicIconSize / 2;
                slot.bounds.bottom = top + intrinsicIconSize / 2;
                break;
            case 4:
                slot.bounds.left = centerX - intrinsicIconSize / 2;
                slot.bounds.right = centerX + intrinsicIconSize / 2;
                slot.bounds.top = top - intrinsicIconSize / 2;
                slot.bounds.bottom = top + intrinsicIconSize / 2;
                break;
            case 5:
                slot.bounds.left = left0 + inset;
                slot.bounds.right = left0 + intrinsicIconSize + inset;
                slot.bounds.top = top - intrinsicIconSize / 2;
                slot.bounds.bottom = top + intrinsicIconSize / 2;
                break;
            case 6:
                slot.bounds.left = left2 - intrinsicIconSize - inset;
                slot.bounds.right = left2 - inset;
                slot.bounds.top = top0 + inset;
                slot.bounds.bottom = top0 + intrinsicIconSize + inset;
                break;
            case 7:
                slot.bounds.left = centerX - intrinsicIconSize / 2;
                slot.bounds.right = centerX + intrinsicIconSize / 2;
                slot.bounds.top = top0 + inset;
                slot.bounds.bottom = top0 + intrinsicIconSize + inset;
                break;
            case 8:
                slot.bounds.left = left0 + inset;
                slot.bounds.right = left0 + intrinsicIconSize + inset;
                slot.bounds.top = top0 + inset;
                slot.bounds.bottom = top0 + intrinsicIconSize + inset;
                break;
            // Any index outside the grid gets a centred square twice the preview size.
            default:
                slot.bounds.left = centerX - intrinsicIconSize;
                slot.bounds.top = top - intrinsicIconSize;
                slot.bounds.right = centerX + intrinsicIconSize;
                slot.bounds.bottom = top + intrinsicIconSize;
        }

        return slot;
    }

    /**
     * The slot icon must be a FastBitmapDrawable, since its bitmap is taken directly and scaled
     * whole into the slot bounds.
     */
    private void drawPreview(Canvas canvas, FolderIcon.PreviewSlot slot) {
        if (slot.icon != null) {
            canvas.drawBitmap(((FastBitmapDrawable) slot.icon).getBitmap(), null, slot.bounds, sDrawPaint);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.drawPreviews(canvas);
    }

    /**
     * Draws the background at the icon rect from the view context, then either the live grid of up
     * to nine previews in reading order or, during animatePreviewIn, the single animated slot.
     * Items still in pendingItems leave their slot empty.
     */
    private void drawPreviews(Canvas canvas) {
        if (this.folder != null) {
            FolderInfo info = (FolderInfo) this.getTag();
            ArrayList items = this.folder.getItemsInReadingOrder();
            if (this.animating) {
                this.updateIconSize(((ViewContext) viewContext).getIconWidth(info), ((ViewContext) viewContext).getViewWidth(info), (
                        (ViewContext) viewContext).getIconTop(info));
            } else {
                this.updateIconSize(((ViewContext) viewContext).getIconWidth(info), ((ViewContext) viewContext).getViewWidth(info), (
                        (ViewContext) viewContext).getIconTop(info));
            }

            // The background's own bounds are saved and restored, so only this draw uses the icon
            // rect.
            this.savedBounds.set(this.backgroundDrawable.getBounds());
            int left = ((ViewContext) viewContext).getIconLeft(info);
            int top = ((ViewContext) viewContext).getIconTop(info);
            int right = ((ViewContext) viewContext).getIconWidth(info) + left;
            int bottom = ((ViewContext) viewContext).getIconHeight(info) + top;
            this.backgroundDrawable.setBounds(left, top, right, bottom);
            // debugDraw outlines the background rect for layout checks.
            if (this.debugDraw) {
                this.debugPaint.setColor(-2130771968);
                canvas.drawRect(this.backgroundDrawable.getBounds(), this.debugPaint);
            }

            this.backgroundDrawable.setFilterBitmap(true);
            this.backgroundDrawable.clearColorFilter();
            this.backgroundDrawable.draw(canvas);
            this.backgroundDrawable.setBounds(this.savedBounds);
            int count = Math.min(9, items.size());

            if (!this.animating) {
                for (int k = count - 1; k >= 0; --k) {
                    FolderItemView v = (FolderItemView) items.get(k);
                    // Matches each child view's tag against pendingItems, so an item added by a
                    // drop stays invisible here until its flight ends.
                    if (!this.pendingItems.contains(((View) v).getTag())) {
                        Drawable d = v.getIcon();
                        this.previewSlot = this.computePreviewSlot(k, this.previewSlot);
                        this.previewSlot.icon = d;
                        this.drawPreview(canvas, this.previewSlot);
                    }
                }
            } else {
                this.drawPreview(canvas, this.dragPreviewSlot);
            }

        }
    }

    /**
     * Interpolates dragPreviewSlot between the full icon square and slot 0. Example: cellSize 120,
     * iconSize 100 and zero top padding start the rect at 10,0 to 110,100; with slot 0 at 25,25 to
     * 47,47, progress 0.5 gives left 17 and right 78 after truncation. In reverse mode the path
     * runs backward and the view's alpha follows progress down to 0.
     */
    private void animatePreviewIn(Drawable d, int duration, boolean reverse, final Runnable onCompleteRunnable) {
        FolderIcon.PreviewSlot ps = this.computePreviewSlot(0, null);
        int centerX = this.cellSize / 2;
        int centerY = this.getPaddingTop() + iconSize / 2;
        final float left0 = (float) (centerX - iconSize / 2);
        final float right0 = (float) (centerX + iconSize / 2);
        final float top0 = (float) (centerY - iconSize / 2);
        final float bottom0 = (float) (centerY + iconSize / 2);
        final float left1 = (float) ps.bounds.left;
        final float right1 = (float) ps.bounds.right;
        final float top1 = (float) ps.bounds.top;
        final float bottom1 = (float) ps.bounds.bottom;
        // The drawable is set before the animator starts, because drawPreviews draws this slot as
        // soon as animating is true.
        this.dragPreviewSlot.icon = d;
        final boolean finalReverse = reverse;
        ValueAnimator.AnimatorUpdateListener updateCb = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                if (finalReverse) {
                    progress = 1.0F - progress;
                    FolderIcon.this.setAlpha(progress);
                }

                FolderIcon.this.dragPreviewSlot.bounds.left = (int) (left0 + progress * (left1 - left0));
                FolderIcon.this.dragPreviewSlot.bounds.top = (int) (top0 + progress * (top1 - top0));
                FolderIcon.this.dragPreviewSlot.bounds.right = (int) (right0 + progress * (right1 - right0));
                FolderIcon.this.dragPreviewSlot.bounds.bottom = (int) (bottom0 + progress * (bottom1 - bottom0));
                FolderIcon.this.invalidate();
            }
        };
        ValueAnimator animator = AnimatorUtil.ofFloat(this, new float[]{0.0F, 1.0F});
        animator.addUpdateListener(updateCb);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                FolderIcon.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the callback runs, and a final invalidate restores
                // the normal grid.
                FolderIcon.this.animating = false;
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }

                FolderIcon.this.invalidate();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    public void setTextVisible(boolean visible) {
        super.setTextVisibility(visible);
    }

    public boolean getTextVisible() {
        return super.isTextVisible();
    }

    /**
     * Only swap types 1 and 2 change what this icon shows, so only those trigger a redraw and
     * relayout.
     */
    @Override
    public void onItemSwapped(BadgeNode item, int swapType, BadgeNode target) {
        super.onItemSwapped(item, swapType, target);
        switch (swapType) {
            case 1:
            case 2:
                this.invalidate();
                this.requestLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemAdded(BadgeComponentItem item, int r) {
        this.invalidate();
        this.requestLayout();
    }

    @Override
    public void onItemRemoved(BadgeComponentItem item) {
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Rebinds the view model so the label shows the new title, and rebuilds the accessibility
     * description from it.
     */
    @Override
    public void onTitleChanged(CharSequence tiile) {
        this.setViewModel(this.folderInfo);
        this.setContentDescription(String.format(Locale.US, this.getContext().getString(2131755664), tiile));
    }

    private LongPressHelper longPressHelper;
    private TouchGestureHelper gestureHelper;

    /**
     * The superclass handles the event first. If the gesture helper consumes it, the long press is
     * cancelled and true is returned regardless of the superclass result. Otherwise DOWN arms the
     * long-press check, UP and CANCEL disarm it, and MOVE disarms it once the finger leaves the
     * view plus touchSlop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (this.gestureHelper.handleTouch(ev)) {
            this.longPressHelper.cancelLongPress();
            return true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.longPressHelper.postCheckForLongPress();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.longPressHelper.cancelLongPress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!FeatureFlags2.pointInView(this, ev.getX(), ev.getY(), this.touchSlop)) {
                        this.longPressHelper.cancelLongPress();
                    }
            }

            return result;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.touchSlop = (float) ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Cancels both the framework's long press and the helper's pending one.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        this.longPressHelper.cancelLongPress();
    }

    /**
     * Does nothing before createIcon has set the launcher and folder; the folder is passed on as a
     * FolderView.
     */
    public void dismissFolder() {
        if (this.launcher != null && this.folder != null) {
            PackageMonitor.getInstance(this.launcher).closeFolder((FolderView) this.folder);
        }
    }

    static {
        // Bitmap filtering is added only when PrefFlags.enabled is set.
        sDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (PrefFlags.enabled) {
            sDrawPaint.setFilterBitmap(true);
        }

    }

    /**
     * Fires after each animated drop into an existing folder, 400 ms after the drop.
     */
    public interface OnAddingToFolderListener {
        void onAdded();
    }

    /**
     * Fires once, 400 ms after animateItemIntoFolder, and the reference is then dropped.
     */
    public interface OnFolderCreateListener {
        void onFolderCreated();
    }

    /**
     * One preview: the drawable and its rect in this view's coordinates.
     */
    class PreviewSlot {
        Drawable icon;
        Rect bounds;

        PreviewSlot() {
            this.bounds = new Rect();
        }
    }

    /**
     * Animates the hover ring for one folder icon. The object is handed to CellLayout in
     * showFolderAccept and hideFolderAccept, and the CellLayout is invalidated on every frame.
     * Sizes and the ring drawable are static and shared by all instances.
     */
    public static class FolderRingAnimator {
        /**
         * Loaded by the constructor while needsDrawableLoad is true, then reused by later
         * instances.
         */
        public static int defaultIconSize = -1;
        public static int defaultTopMargin = -1;
        public static int ringStrokeWidth = -1;
        public static SoftReference<Drawable> cachedRingDrawable;
        public static Drawable ringDrawable;
        public float ringWidth;
        public float ringHeight;
        public int cellX;
        public int cellY;
        public boolean isExpanded;
        public boolean isDragTarget;
        public FolderIcon folderIcon = null;
        CellLayout cellLayout;
        private ValueAnimator expandAnimator;
        private ValueAnimator collapseAnimator;

        /**
         * Loads the shared statics when needsDrawableLoad is set, and throws if that happens off
         * the main thread, since resources and drawables are read here.
         */
        public FolderRingAnimator(Launcher launcher, FolderIcon folderIcon) {
            this.folderIcon = folderIcon;
            Resources res = launcher.getResources();
            if (FolderIcon.needsDrawableLoad) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new RuntimeException("FolderRingAnimator loading drawables on non-UI thread " + Thread.currentThread());
                }

                IconSize iconSizeInfo = launcher.getDeviceProfile();
                defaultIconSize = iconSizeInfo.folderIconSize;
                defaultTopMargin = iconSizeInfo.folderIconTopMargin;
                ringStrokeWidth = res.getDimensionPixelSize(2131165584);
                ringDrawable = res.getDrawable(2131231477);
                FolderIcon.needsDrawableLoad = false;
            }
        }

        /**
         * Cancels any running collapse, then grows the ring over 100 ms. Width goes from 1.0x to
         * 1.3x iconSize and height from 1.0x to 1.15x; with iconSize 100 it ends at 130 by 115.
         * Unset shared sizes first fall back to the defaults loaded by the constructor.
         */
        public void animateRingIn() {
            if (this.collapseAnimator != null) {
                this.collapseAnimator.cancel();
            }
            this.expandAnimator = AnimatorUtil.ofFloat(this.cellLayout, new float[]{0.0F, 1.0F});
            this.expandAnimator.setDuration(100L);
            if (iconSize < 0) {
                FolderIcon.iconSize = defaultIconSize;
            }

            if (iconTopMargin < 0) {
                FolderIcon.iconTopMargin = defaultTopMargin;
            }

            this.expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();
                    ringWidth = iconSize * (1.0F + 0.3F * percent);
                    ringHeight = iconSize * (1.0F + 0.15F * percent);
                    if (cellLayout != null) {
                        cellLayout.invalidate();
                    }

                }
            });
            this.expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // isExpanded is set on every start, but isDragTarget only when the ring
                    // belongs to an icon.
                    if (folderIcon != null) {
                        isDragTarget = true;
                    }
                    isExpanded = true;
                }
            });
            this.expandAnimator.start();
        }

        /**
         * Cancels any running expansion and shrinks the width from 1.3x back to 1.0x iconSize over
         * 100 ms using 1 minus the fraction. At the end it clears isDragTarget and removes the
         * ring from the grid.
         */
        public void animateRingOut() {
            if (this.expandAnimator != null) {
                this.expandAnimator.cancel();
            }

            this.collapseAnimator = AnimatorUtil.ofFloat(this.cellLayout, new float[]{0.0F, 1.0F});
            this.collapseAnimator.setDuration(100L);
            this.collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = 1.0F - animation.getAnimatedFraction();
                    ringWidth = iconSize * (1.0F + 0.3F * percent);
                    if (cellLayout != null) {
                        cellLayout.invalidate();
                    }

                }
            });
            this.collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isExpanded = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (folderIcon != null) {
                        isDragTarget = false;
                    }

                    if (cellLayout != null) {
                        cellLayout.hideFolderAccept(FolderRingAnimator.this);
                    }

                }
            });
            this.collapseAnimator.start();
        }

        /**
         * Called by onDragEnter before animateRingIn, together with setCellLayout, because the
         * animators target and invalidate the stored layout.
         */
        public void setCellCoords(int x, int y) {
            this.cellX = x;
            this.cellY = y;
        }

        public void setCellLayout(CellLayout cellLayout) {
            this.cellLayout = cellLayout;
        }

        /**
         * Returns the current ring width in pixels rather than a ratio.
         */
        public float getScale() {
            return this.ringWidth;
        }
    }
}
