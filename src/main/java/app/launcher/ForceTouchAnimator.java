/*
 * Places and animates a popup menu around a pressed launcher icon, along with an optional hint
 * card and a wallpaper backdrop. The controller drives it in order: startShowAnimation plays the
 * backdrop's show animation on hold. createShowAnimator then works out where the menu fits around
 * the icon and returns an unstarted set that morphs the backdrop onto that rectangle and fades the
 * menu in. createHideAnimator returns an animator that carries the icon back to the item's origin.
 * State is shared both ways: the controller writes flags, and this class reads and sets the
 * controller's state. handleMessage fades in a new wallpaper drawable while the menu is up.
 */
package app.launcher;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.forcetouch.ForceTouchMenuBackgroundView;
import com.dalrolin.project_xal.launcher.forcetouch.ForceTouchMenuRootView;
import com.dalrolin.project_xal.launcher.forcetouch.widget.ForceTouchMenuContainer;

@SuppressWarnings("unused")
class ForceTouchAnimator implements Handler.Callback, OverlayTransition {
    /**
     * Added by the controller when the finger lifts while still pressing; startShowAnimation then
     * restores the icon to full opacity.
     */
    public static final int FLAG_NOT_PRESSED = 1;
    /**
     * Read by the controller's handleMenuAction to report an action as coming from the all-apps
     * list.
     */
    public static final int FLAG_FOR_ALL_APPS = 2;

    /**
     * Message code for handleMessage; the message's obj carries the new backdrop Drawable.
     */
    private static final int WALLPAPER_CHANGED = 15401137;

    // Where the menu is placed relative to the icon
    private static final int POSITION_ABOVE = 1;
    private static final int POSITION_BELOW = 2;
    /**
     * The vertical bit (ABOVE or BELOW) is combined with one horizontal bit:
     * ALIGN_LEFT/ALIGN_RIGHT when the menu fits above or below the icon,
     * LEFT_OF_ICON/RIGHT_OF_ICON when it must sit beside it instead.
     */
    private static final int POSITION_LEFT_OF_ICON = 4;
    private static final int POSITION_RIGHT_OF_ICON = 8;
    private static final int POSITION_ALIGN_LEFT = 0x10;
    private static final int POSITION_ALIGN_RIGHT = 0x20;

    private final WeakHandler<LauncherActivity> mainHandler;

    /**
     * Bit set shared with the controller, which adds FLAG_NOT_PRESSED and resets it to 0 whenever
     * its state returns to none.
     */
    int flags;
    private LayoutInflater inflater;
    private LauncherActivity launcher;

    private ViewStub hintStub;
    private View hintView;

    private ForceTouchMenuContainer menuContainer;
    private ForceTouchMenuRootView rootView;
    private ForceTouchMenuBackgroundView backgroundView;

    private Drawable contentDrawable;
    /**
     * Wallpaper drawable from WALLPAPER_CHANGED. It is faded in as the root background while the
     * menu shows, faded out while the icon returns, and nulled when that return ends.
     */
    private Drawable pendingDrawable;

    private ImageView iconView;

    /**
     * Translated to follow finger drags and the returning icon; its width and height bound the
     * menu placement.
     */
    private View anchorView;

    /**
     * Added to the icon position to get the start point of the return animation; reset to 0 in
     * onHideFinished.
     */
    private int anchorPaddingX;
    private int anchorPaddingY;

    private int containerWidth;
    private int containerHeight;

    /**
     * Lowest allowed menu top for an above placement, used only when the hint state has changed.
     */
    private int menuMaxOffset;

    private final int minMargin;
    private final int edgeMargin;

    /**
     * Outcome of the last placement in createShowAnimator.
     */
    private int positionFlags;
    private DragTarget.LauncherItemInfo item;

    int animDuration;
    /**
     * showAnimator runs the backdrop on hold, hideAnimator runs it on cancel, openAnimator carries
     * the icon home, and activeSet is the morph-plus-fade set of the last show.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private ValueAnimator openAnimator;
    private AnimatorSet activeSet;

    /**
     * Start delay of the menu fade-in, so the backdrop morph leads.
     */
    private final long showDelay;
    /**
     * Duration of the wallpaper fade-in in applyPendingDrawable.
     */
    private final long hideDuration;

    private Rect padding = new Rect();
    private final int menuWidth;
    private final WallpaperBlur iconProvider;
    private ForceTouchController controller;
    /**
     * Spacing kept between the icon or its label and the menu.
     */
    private int hintGap;

    /**
     * Keeps showHint and hideHint from animating twice, and lets hideHint return early when no
     * hint was inflated.
     */
    private boolean hintVisible;

    ForceTouchAnimator(LauncherActivity launcherActivity) {
        launcher = launcherActivity;
        inflater = LayoutInflater.from(launcher);
        iconProvider = AppEnvironment.get().getWallpaperBlur();
        mainHandler = new WeakHandler<>(launcherActivity, Looper.getMainLooper());
        Resources resources = launcher.getResources();
        menuWidth = resources.getDimensionPixelSize(2131165588);
        animDuration = resources.getInteger(2131361835);
        showDelay = resources.getInteger(R.color.notification_icon_bg_color);
        hideDuration = resources.getInteger(R.color.material_grey_900);

        edgeMargin = resources.getDimensionPixelSize(2131165589);
        // Converts 8dp to pixels for the current screen density.
        minMargin = DensityUtils.dpToPx(launcher.getApplicationContext(), 8f);
    }

    void setController(ForceTouchController controller) {
        this.controller = controller;
    }

    /**
     * Hides through the launcher's global search controller, then stops the backdrop animators and
     * the show set so that none keeps running.
     */
    void dismiss() {
        launcher.getGlobalSearchController().dismiss();
        cancelAnimations();
    }

    private void cancelAnimations() {
        cancelRunningAnimators();
        if (activeSet != null) {
            AnimatorUtils.cancelSafely(activeSet);
            activeSet = null;
        }
    }

    /**
     * Used for the cancel state: stops the show animation and keeps the backdrop's hide animator,
     * so cancelRunningAnimators can stop it later; the caller starts it.
     */
    ValueAnimator createDismissAnimator() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator = backgroundView.createHideAnimator();
        return hideAnimator;
    }

    /**
     * Outside the two menu states there is nothing to reverse: the pending wallpaper is dropped,
     * the controller is moved to none unless already there, and null is returned. Otherwise the
     * show set and any earlier return animator are stopped. The backdrop's reset animator is then
     * extended to move and rescale the icon back to the item's origin while the menu fades out.
     */
    @Override
    public ValueAnimator createHideAnimator(GlobalOverlayController controller) {
        int controllerState = this.controller.getState();
        if (controllerState != ForceTouchController.STATE_SHOW_MENU
                && controllerState != ForceTouchController.STATE_PRE_SHOW_MENU) {
            pendingDrawable = null;
            if (controllerState != ForceTouchController.STATE_NONE) {
                this.controller.setState(ForceTouchController.STATE_NONE);
            }
            return null;
        }

        if (activeSet != null) {
            activeSet.cancel();
        }

        if (openAnimator != null) {
            AnimatorUtils.cancelSafely(openAnimator);
        }

        openAnimator = backgroundView.createResetAnimator();

        // Start from the icon's current scale and its position offset by the anchor padding; the
        // end point is the item's stored origin.
        final float startScale = iconView.getScaleX();
        final float startX = iconView.getX() + anchorPaddingX;
        final float startY = iconView.getY() + anchorPaddingY;

        final int endX = item.originX;
        final int endY = item.originY;

        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Linear toward scale 1. For example, a start of 1.2 gives 1.1 at fraction 0.5 and
                // 1.0 at the end.
                float currentScale = startScale + fraction * (1f - startScale);
                iconView.setScaleX(currentScale);
                iconView.setScaleY(currentScale);

                // The position before this frame's move is kept so the anchor shifts by exactly
                // the icon's delta for the frame; the delta is truncated to int.
                float preX = iconView.getX();
                float preY = iconView.getY();

                float currentX = startX + fraction * (endX - startX);
                float currentY = startY + fraction * (endY - startY);

                iconView.setX(currentX);
                iconView.setY(currentY);

                if (pendingDrawable != null) {
                    // Fades the wallpaper out as the icon returns; fraction 0.25 gives alpha
                    // round(191.25) = 191.
                    pendingDrawable.setAlpha(Math.round(255f * (1f - fraction)));
                }
                translateAnchor((int)(currentX - preX), (int)(currentY - preY));
            }
        });
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Going to none clears pending messages, dismisses the overlay and resets the
                // pressed view.
                ForceTouchAnimator.this.controller.setState(ForceTouchController.STATE_NONE);

                pendingDrawable = null;

                AnimatorUtils.cancelSafely(openAnimator);
                openAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The menu fade-out is a separate animator with animDuration, so its length does
                // not depend on the return animation.
                ObjectAnimator swipeAnimator = ObjectAnimator.ofFloat(menuContainer, "alpha", 0f);
                swipeAnimator.setDuration(animDuration);
                swipeAnimator.start();
            }
        });

        hideHint();

        return openAnimator;
    }

    @Override
    public void onHideFinished(GlobalOverlayController controller) {
        // rootView must still be set here; it and the other views are nulled right after, so
        // translateAnchor turns into a no-op.
        rootView.setOnClickListener(null);

        anchorView = null;
        backgroundView = null;
        menuContainer = null;
        rootView = null;
        iconView = null;

        anchorPaddingX = 0;
        anchorPaddingY = 0;
    }

    /**
     * The drawable is kept only while the menu views exist (backgroundView set). It is applied at
     * once only in the two menu states; otherwise the next createShowAnimator fades it in with its
     * morph. Returning false leaves the message for other handling.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == WALLPAPER_CHANGED) {
            int controllerState = controller.getState();
            if (backgroundView != null) {
                pendingDrawable = (Drawable)message.obj;
                if (controllerState == ForceTouchController.STATE_SHOW_MENU
                        || controllerState == ForceTouchController.STATE_PRE_SHOW_MENU) {
                    applyPendingDrawable();
                }
            }
        }

        return false;
    }

    private void applyPendingDrawable() {
        if (pendingDrawable != null) {
            // Alpha is zeroed before the drawable is attached, so it does not flash at full
            // opacity before the animator's first frame.
            pendingDrawable.setAlpha(0);
            rootView.setBackgroundDrawable(pendingDrawable);
            ObjectAnimator al = ObjectAnimator.ofInt(pendingDrawable, "alpha", 0, 255);
            al.setDuration(hideDuration);
            al.start();
        }
    }

    /**
     * Stops every running show, hide and set animator, inflates the hint if one is given, and
     * computes the menu rectangle. The placement uses the icon, its label and the anchor bounds.
     * The returned set is not started.
     */
    Animator createShowAnimator(boolean hintStateChanged, ForceTouchHint hint) {
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        if (activeSet != null) {
            activeSet.cancel();
        }

        if (hint != null) {
            // ViewStub.inflate replaces the stub in its parent, so a second call on the same stub
            // throws IllegalStateException.
            hintView = hintStub.inflate();
            ((TextView)hintView.findViewById(R.id.menu_item_title)).setText(hint.title);
            ((TextView)hintView.findViewById(R.id.menu_item_summary)).setText(hint.summary);
        }

        iconView.setVisibility(View.VISIBLE);
        iconView.setImageAlpha(255);

        // The anchor's drag translation is folded into the icon position so the menu follows where
        // the icon now appears; iconX and iconY subtract it again to get layout coordinates.
        float transLateX = anchorView.getTranslationX();
        float transLateY = anchorView.getTranslationY();

        iconView.setX(iconView.getX() + transLateX);
        iconView.setY(iconView.getY() + transLateY);

        ViewContext viewContext = item.viewContext;

        int iconHeight = viewContext.getIconSize(null);
        int textHeight = viewContext.getLabelHeight(null);
        int maxWidth = viewContext.getCellWidth(null);

        float iconY = iconView.getY() - transLateY + viewContext.getIconTop(null);
        // Horizontal inset that centres the icon in its cell: a cell 100 wide with an icon of 60
        // gives 20.
        int gap = (maxWidth - iconHeight) / 2;
        float iconX = iconView.getX() - transLateX + gap;

        // Usable bottom of the anchor, excluding the bottom system inset.
        int anchorBottom = anchorView.getHeight() - rootView.getInsets().bottom;
        // Right edge of the available area, later the right edge of the menu
        int rightEdge = anchorView.getWidth();

        int viewX = (int)iconView.getX();
        int viewY = (int)iconView.getY();

        int iconRight = gap + viewX + iconHeight;
        float textBottom = textHeight + iconY;
        final int labelBottom = (int)textBottom;
        float iconRightX = iconHeight + iconX;

        // Default candidates: the menu's right edge lines up with the icon's right edge, the top
        // sits hintGap above the icon, and the bottom sits hintGap below the label.
        int menuLeft = (int)(iconRightX - containerWidth);
        int iconTop = (int)iconY;
        int menuTop = iconTop - hintGap - containerHeight;
        int menuRight = (int)(containerWidth + iconX);
        int menuBottom = hintGap + labelBottom + containerHeight;

        // When the hint state changed, an above placement must also stay below menuMaxOffset;
        // otherwise it only has to stay below 0.
        int minTop = hintStateChanged ? menuMaxOffset : 0;

        int spaceRight = rightEdge - iconRight;
        // The menu grows toward the wider side. For example, with an anchor 1080 wide, viewX 700,
        // gap 20 and icon 60, iconRight is 780 and spaceRight is 300; since 700 >= 300 the menu
        // extends leftward.
        boolean onRightSide = viewX >= spaceRight;

        // Above is chosen when the icon's top offset is at least the space left below the label.
        // For example, anchorBottom 2000 and labelBottom 1500 leave 500, and viewY 1400 picks
        // above.
        if (viewY >= anchorBottom - labelBottom) {
            positionFlags = POSITION_ABOVE;

            if (onRightSide) {
                // If the top, with translation, clears minTop, the menu stacks above the icon.
                // Otherwise it moves beside the icon with its bottom at the label bottom plus
                // padding.
                if (menuTop + transLateY > minTop) {
                    menuRight = containerWidth + menuLeft;
                    menuBottom = containerHeight + menuTop;
                    positionFlags |= POSITION_ALIGN_RIGHT;
                } else {
                    menuBottom = (int)(textBottom + padding.bottom);
                    menuTop = menuBottom - containerHeight;
                    menuRight = (int)(iconX - hintGap);
                    menuLeft = menuRight - containerWidth;
                    positionFlags |= POSITION_LEFT_OF_ICON;
                }
            } else if (menuTop + transLateY > minTop) {
                menuBottom = menuTop + containerHeight;
                positionFlags |= POSITION_ALIGN_LEFT;
                menuLeft = (int)iconX;
            } else {
                menuBottom = (int)(textBottom + padding.bottom);
                menuTop = menuBottom - containerHeight;
                menuLeft = (int)iconRightX + hintGap;
                menuRight = containerWidth + menuLeft;
                positionFlags |= POSITION_RIGHT_OF_ICON;
            }
        } else {
            positionFlags = POSITION_BELOW;

            // Below fits only if the default bottom stays above anchorBottom; otherwise the menu
            // goes beside the icon, top-aligned to it minus padding.
            boolean fitsBelow = menuBottom < anchorBottom;
            if (onRightSide) {
                if (fitsBelow) {
                    menuTop = menuBottom - containerHeight;
                    menuRight = containerWidth + menuLeft;
                    positionFlags |= POSITION_ALIGN_RIGHT;
                } else {
                    menuTop = iconTop - padding.top;
                    menuBottom = menuTop + containerHeight;
                    menuRight = (int)(iconX - hintGap);
                    menuLeft = menuRight - containerWidth;
                    positionFlags |= POSITION_LEFT_OF_ICON;
                }
            } else if (fitsBelow) {
                menuTop = menuBottom - containerHeight;
                positionFlags |= POSITION_ALIGN_LEFT;
                menuLeft = (int)iconX;
            } else {
                menuTop = iconTop - padding.top;
                menuBottom = menuTop + containerHeight;
                menuLeft = (int)iconRightX + hintGap;
                menuRight = containerWidth + menuLeft;
                positionFlags |= POSITION_RIGHT_OF_ICON;
            }
        }

        // Horizontal clamp. After it, rightEdge always holds the menu's right edge for the morph.
        // On left overflow the menu is shifted to 0. For example, menuLeft -50 and menuRight 250
        // give rightEdge 300; if it sits left of an icon at viewX 200, the width is fixed to 200
        // so it does not cover the icon.
        if (menuLeft < 0) {
            rightEdge = menuRight + Math.abs(menuLeft);

            if (BitFlagUtils.hasFlags(positionFlags, POSITION_LEFT_OF_ICON) && rightEdge > viewX) {
                menuContainer.setFixedWidth(viewX);
                rightEdge = viewX;
                menuLeft = 0;
            } else {
                menuLeft = 0;
            }
        } else if (menuRight > rightEdge) {
            // Right overflow shifts the menu left by the excess. A beside-right menu that would
            // then overlap the icon is pinned at iconRight and narrowed to spaceRight, which keeps
            // rightEdge at the anchor width.
            menuLeft -= menuRight - rightEdge;

            if (BitFlagUtils.hasFlags(positionFlags, POSITION_RIGHT_OF_ICON) && menuLeft < iconRight) {
                menuContainer.setFixedWidth(spaceRight);
                menuLeft = iconRight;
            }
        } else {
            rightEdge = menuRight;
        }

        menuContainer.setX(menuLeft);
        float menuY = menuTop;
        menuContainer.setY(menuY);

        int bottom = menuBottom - padding.bottom;

        // The backdrop morphs to the menu rectangle, inset on each side by padding.
        ValueAnimator swipeAnimator = backgroundView.createMorphAnimator(menuLeft + padding.left,
                menuTop + padding.top, rightEdge - padding.right, bottom);
        swipeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentDrawable.setAlpha(255);
            }
        });

        // A pending wallpaper fades in with the morph: fraction 0.5 gives round(127.5) = 128.
        if (pendingDrawable != null) {
            pendingDrawable.setAlpha(0);
            rootView.setBackgroundDrawable(pendingDrawable);

            swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Rechecked every frame because the return animation's end can null the
                    // drawable while this runs.
                    if (pendingDrawable != null) {
                        pendingDrawable.setAlpha(Math.round(animation.getAnimatedFraction() * 255f));
                    }
                }
            });

        }

        //hint content
        if (hintView != null) {
            // The hint must fit above both the menu and the icon, or it drops to the bottom of the
            // screen.
            final int topLimit = (int)Math.min(menuY, iconY);
            hintView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the placement runs once, on the first layout after
                    // inflation.
                    hintView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)hintView.getLayoutParams();
                    int viewBottom = hintView.getHeight() + params.topMargin;
                    if (viewBottom < topLimit) {
                        params.gravity = Gravity.TOP;

                        // If the hint ends fewer than edgeMargin pixels above topLimit, its top
                        // margin is pulled up by the shortfall. For example, edgeMargin 24 and dis
                        // 10 lower topMargin by 14.
                        int dis = topLimit - viewBottom;
                        if (dis < edgeMargin) {
                            params.topMargin -= (edgeMargin - dis);
                        }
                    } else {
                        params.gravity = Gravity.BOTTOM;
                        // Space left between the label bottom and a bottom-placed hint that clears
                        // the bottom inset.
                        int bodyTop = anchorView.getHeight() - hintView.getHeight() - params.bottomMargin - labelBottom - rootView.getInsets().bottom;
                        if (bodyTop < edgeMargin) {
                            // When that space is short, the test is redone with the inset given
                            // back, and the margin shrinks only by what is still missing.
                            // Otherwise the inset is added so the hint clears it; the final max
                            // keeps the margin at least the inset.
                            int extraOffset = bodyTop + rootView.getInsets().bottom;
                            if (extraOffset < edgeMargin) {
                                params.bottomMargin -= (edgeMargin - extraOffset);
                            }
                        } else {
                            params.bottomMargin += rootView.getInsets().bottom;
                        }
                        params.bottomMargin = Math.max(rootView.getInsets().bottom, params.bottomMargin);
                    }

                    hintView.setLayoutParams(params);

                    // Shown only after the margins are final, so the hint does not appear at its
                    // unadjusted spot.
                    showHint();
                }
            });
        }

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(menuContainer, "alpha", 1f);
        fadeAnimator.setStartDelay(showDelay);
        fadeAnimator.setDuration(animDuration);

        // Kept so dismiss, createHideAnimator and the next show can cancel it.
        activeSet = new AnimatorSet();
        activeSet.playTogether(swipeAnimator, fadeAnimator);
        return activeSet;
    }

    private void showHint() {
        if (hintVisible) {
            return;
        }
        hintVisible = true;
        hintView.animate().alpha(1f).start();
    }

    private void hideHint() {
        if (!hintVisible) {
            return;
        }
        hintVisible = false;
        hintView.animate().alpha(0f).start();
    }

    /**
     * Accumulates deltas on the anchor's translation; ignored once onHideFinished has cleared the
     * anchor.
     */
    void translateAnchor(int dx, int dy) {
        if (anchorView == null) {
            return;
        }
        anchorView.setTranslationX(anchorView.getTranslationX() + dx);
        anchorView.setTranslationY(anchorView.getTranslationY() + dy);
    }

    /**
     * Runs on entering hold. When the finger already lifted during the press, the icon is restored
     * to full opacity. The controller is registered as the backdrop's menu listener before the
     * animation starts.
     */
    void startShowAnimation() {
        if (BitFlagUtils.hasFlags(flags, FLAG_NOT_PRESSED)) {
            iconView.setImageAlpha(255);
        }
        backgroundView.setMenuListener(controller);
        showAnimator = backgroundView.createShowAnimator();
        showAnimator.start();
    }

    /**
     * Stops and forgets the backdrop's show and hide animators; the controller calls this on
     * release while in the cancel state.
     */
    void cancelRunningAnimators() {
        if (hideAnimator != null) {
            AnimatorUtils.cancelSafely(hideAnimator);
            hideAnimator = null;
        }
        if (showAnimator != null) {
            AnimatorUtils.cancelSafely(showAnimator);
            showAnimator = null;
        }
    }
}
