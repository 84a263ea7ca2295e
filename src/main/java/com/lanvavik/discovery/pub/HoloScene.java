/*
 * Draws a rotatable radar-style scene: concentric tracks laid out from the bottom centre, icon
 * views placed along them, labels drawn beside some tracks, and a halo view that sweeps on a
 * timer. setupTracks must run before the first layout, because onLayout in state 0 calls reset,
 * which lays out the tracks list, and then starts a RadarRenderTask whose bitmaps and theme come
 * back through applyResources. Adapter changes rebuild every child view except the halo, rotating
 * and overlay images. Drags, flings and rotateBy all rotate through setSceneRotation, which
 * recomputes which items are visible. An int state (0 initial, 1 idle, 2 dragging, 3 flinging, 4
 * detached) gates rotation and touch handling.
 */
package com.lanvavik.discovery.pub;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.launcher.DensityUtils;
import app.launcher.DiscoveryIconView;
import app.launcher.FlagUtils;
import app.launcher.Geometry;
import app.launcher.HolographItem;
import app.launcher.HolographTrack;
import app.launcher.MotionHandler;
import app.launcher.RadarHelper;
import app.launcher.RadarRenderTask;
import app.launcher.RadarState;
import app.launcher.RadarSweep;
import app.launcher.RadarTheme;
import app.launcher.SceneAdapter;
import app.launcher.NetworkUtils;

import org.uma.graphics.view.EnhancedFrameLayout;
import org.uma.graphics.view.EnhancedImageView;
import bolts.Task;

public class HoloScene extends EnhancedFrameLayout {
    /**
     * One track per entry in RadarHelper.packedOffsets; setupTracks and layoutTracks index the
     * tracks from 0 to this count minus one, so trackPositions must hold at least this many rows.
     */
    public static final int trackCount = RadarHelper.packedOffsets.length;
    public final static Random random = new Random();
    /**
     * Views of items whose progress is strictly between 0 and 1 after the latest rotation; rebuilt
     * by collectActiveItems on each refresh and then updated with the halo angle.
     */
    private final ArrayList<View> activeViews = new ArrayList<>(128);
    private final ArrayList<HolographTrack> tracks = new ArrayList<>(128);
    /**
     * Tracks whose flags include 4 (indices with i % 3 == 1, e.g. 1, 4, 7); only these receive
     * labels and have text drawn in onDraw.
     */
    private final ArrayList<HolographTrack> labelTracks = new ArrayList<>(128);
    /**
     * Every sweep dot and adapter item, sorted by HolographItem.distanceComparator after each
     * rebuild and reset on detach.
     */
    private final List<HolographItem> holographItems = new ArrayList<>(128);
    /**
     * Drives fling rotation; its listeners are attached in init, and an end that was not a cancel
     * returns the scene to state 1.
     */
    private final ValueAnimator rotateAnimator = new ValueAnimator();
    /**
     * 100dp scaled by 40, in pixels per second; it caps VelocityTracker output and is the divisor
     * that turns a fling velocity into a ratio.
     */
    private final float maxFlingVelocity;
    private float viewWidth;
    private float viewHeight;
    /**
     * Set by requestRelayout; while true drawChild skips every child, and the next onLayout clears
     * it and refreshes the items.
     */
    private boolean needsRelayout;
    private RadarTheme theme;
    private ImageView overlayImage;
    private ImageView rotatingImage;
    private Bitmap foregroundBitmap;
    private Bitmap backgroundBitmap;
    private ObjectAnimator haloAnimator;
    private View haloView;
    /**
     * Halo animator value mapped into the scene's rotated frame by setHaloAngle; passed to each
     * active item's update.
     */
    private float haloAngle;
    private float centerX;
    private float textX; // start X of label
    private int[][] trackPositions;
    private float trackRadius;
    private int textOffset;
    private int textMargin;
    /**
     * Holds a dp count until init converts it to pixels once.
     */
    private int iconSize = 12;
    private Drawable iconDrawable;
    private Drawable[] iconDrawables;
    private float rotation;
    private int rotatingImageSize;
    /**
     * Cleared when a render task starts so a detach keeps its bitmaps; enableRecycling turns it
     * back on.
     */
    private boolean recycleBitmaps = true;
    /**
     * Starts at 0 so the first layout with a nonzero size triggers reset and loading.
     */
    private int state = 0;
    private SceneAdapter adapter;
    /**
     * Any change notification from the adapter rebuilds every item view from scratch.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };
    private List<DiscoveryIconView> radarIconViews;
    private boolean paused = false;
    private int touchSlop;
    private MotionHandler touchListener;
    private boolean dragging;
    private float downX;
    private float touchDownX;
    private float touchDownY;
    private float touchX;
    private float touchY;
    private float startSlope;
    private float startAngle;
    private float startRotation;
    private VelocityTracker velocityTracker;
    /**
     * Dp value converted to pixels in init; a downward drag longer than this can count as a fling
     * gesture.
     */
    private int swipeThreshold = 64;
    private RotateListener rotateListener;
    private ResourceCallback resourceCallback;
    private GestureListener gestureListener;
    private List<Integer> replacedViewPositions;
    private TextPaint textPaint;
    /**
     * Counter handed to items in tryShow and update; reset to 1 on rebuild and incremented each
     * time a halo sweep starts.
     */
    private int cycle;
    private float sceneHeight;
    /**
     * What 1 restarts the halo sweep (posted by startHaloAnimation and resume); what 2 applies the
     * rotate animator's current value, posted instead of a direct call below SDK 17.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startHaloAnimation();
                    break;

                case 2:
                    advanceRotation();
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public HoloScene(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxFlingVelocity = DensityUtils.dp(context, 100) * 40;
        init();
    }

    public HoloScene(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns null for a null array; an empty array makes Random.nextInt throw.
     */
    public static <T> T pickRandom(T[] v) {
        if (v == null) {
            return null;
        }

        return v[random.nextInt(v.length)];
    }

    @SuppressWarnings("unused")
    protected void advanceRotation() {
        if (null != rotateAnimator) {
            float r = (float) rotateAnimator.getAnimatedValue();
            r = (r + 360) % 360;
            setSceneRotation(r, true);
        }
    }

    public void setHoloSceneRotateListener(RotateListener l) {
        rotateListener = l;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Size and centre are refreshed on each layout; sceneHeight equals the full height, so
        // tracks and labels are measured up from the bottom edge.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        sceneHeight = viewHeight;

        centerX = viewWidth / 2.0f;
        textX = centerX + textMargin;

        // Only the first layout with a real size starts setup; reset moves the state to 1, so
        // later layouts skip this.
        if (0 == state) {
            if (viewWidth > 0 && viewHeight > 0) {
                reset();
                startLoading();
            }
        }

        // Deferred refresh requested by rebuildItems, done here so item positions use the laid-out
        // size.
        if (needsRelayout) {
            needsRelayout = false;
            refreshItems();
        }
    }

    public void setOnSceneGestureListener(GestureListener l) {
        gestureListener = l;
    }

    private void startLoading() {
        // Bitmaps handed over by this task are kept through a detach until enableRecycling is
        // called.
        recycleBitmaps = false;
        new RadarRenderTask(this, viewWidth, viewHeight, sceneHeight).executeOnExecutor(Task.BACKGROUND_EXECUTOR, (Void[])null);
    }

    public List<HolographTrack> getTracks() {
        return tracks;
    }

    public void applyResources(SceneResources r) {
        // Resources are ignored after detach (state 4) or without network; otherwise the previous
        // bitmaps are recycled before being replaced.
        if (state != 4 && NetworkUtils.isNetworkAvailable(getContext())) {
            if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
                foregroundBitmap.recycle();
            }
            foregroundBitmap = r.overlayBitmap;

            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = r.backgroundBitmap;

            theme = r.theme;
            iconDrawables = theme.getDotDrawables();
            Context context = getContext();

            if (haloView != null) {
                haloView.setBackgroundDrawable(new BitmapDrawable(getResources(), foregroundBitmap));
                // The halo is the bitmap size divided by 0.33, e.g. a 100 px wide bitmap gives a
                // 303 px view; the translation and pivot below put its rotation point at the
                // horizontal centre, 2dp below the scene's bottom.
                int width = (int) (foregroundBitmap.getWidth() / 0.33f);
                int height = (int) (foregroundBitmap.getHeight() / 0.33f);
                FrameLayout.LayoutParams params = (LayoutParams) haloView.getLayoutParams();
                params.width = width;
                params.height = height;
                haloView.setLayoutParams(params);

                haloView.setMinimumWidth(width);
                haloView.setMinimumHeight(height);
                int dp3 = DensityUtils.dp(context, 3);
                haloView.setTranslationX(centerX - width + dp3);
                haloView.setTranslationY(sceneHeight - height + DensityUtils.dp(context, 2));
                haloView.setPivotX(width - dp3);
                haloView.setPivotY(height);
            }

            BitmapDrawable background = new BitmapDrawable(getResources(), backgroundBitmap);
            // Without smoothing the background is drawn with no filtering or anti-aliasing.
            if (!r.smoothing) {
                background.setFilterBitmap(false);
                background.setAntiAlias(false);
            }

            setBackgroundDrawable(background);
            // Starts the sweep now that the halo has its drawable; this also queues the next
            // restart.
            startHaloAnimation();

            // init rotation image which is rotated!
            if (rotatingImage != null) {
                Drawable d = theme.getIconDrawable(1);
                rotatingImage.setImageDrawable(d);

                // Diameter is twice the distance from the bottom edge to the last track's originY,
                // divided by the theme's centre scale.
                HolographTrack track = tracks.get(tracks.size() - 1);

                rotatingImageSize = (int) ((viewHeight - track.originY) * 2 / theme.getCenterScale());
                // Index 0 places it beneath every other child; the half-size downward translation
                // below puts its centre on the bottom edge, so it spins about that point with only
                // its top half inside the view.
                addView(rotatingImage, 0,
                        new FrameLayout.LayoutParams(rotatingImageSize, rotatingImageSize,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                rotatingImage.setPivotX(rotatingImageSize / 2f);
                rotatingImage.setPivotY(rotatingImageSize / 2f);
                rotatingImage.setTranslationY(rotatingImageSize / 2f);
            }

            // Added after the rotating image so it is drawn above it: same width, half the height,
            // bottom-centred.
            Drawable overlay = theme.getIconDrawable(26);
            if (overlay != null) {
                overlayImage = new ImageView(context);
                overlayImage.setImageDrawable(overlay);
                overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(overlayImage, new FrameLayout.LayoutParams(rotatingImageSize, rotatingImageSize / 2,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }

            textPaint.setColor(theme.getColor(12));

            // When the theme's colour 10 has zero alpha, the label margin is dropped and labels
            // are centred on the middle column.
            if (0 == (theme.getColor(10) & 0xFF000000)) {
                textMargin = 0;
                textPaint.setTextAlign(Paint.Align.CENTER);
                textX = centerX + textMargin;
            }

            if (resourceCallback != null) {
                resourceCallback.onResourcesLoaded(r);
            }
        }
    }

    public void setResourceLoadedCallback(ResourceCallback c) {
        resourceCallback = c;
    }

    private void reset() {
        // Setup runs once; an idle scene is left as it is.
        if (1 == state) {
            return;
        }

        setState(1);
        layoutTracks();
        // Passing false is allowed here because the state is now 1; this fixes rotation at 0 and
        // computes the first visible set.
        setSceneRotation(0, false);
    }

    private void layoutTracks() {
        float width = viewWidth;
        Context context = getContext();
        float minRadius = DensityUtils.dp(context, 33);
        // Radii are evenly spaced from minRadius with trackCount + 1 gaps across the height; e.g.
        // height 533 px, minRadius 33 px and 4 tracks give a gap of 100 and radii 33, 133, 233,
        // 333.
        float radiusGap = (viewHeight - minRadius) / (trackCount + 1.0f);

        for (int i = 0; i < trackCount; i++) {
            float r = minRadius + i * radiusGap;
            HolographTrack track = tracks.get(i);
            // Each track gets its radius, a centre height of sceneHeight - r, the full width and
            // the shared trackRadius.
            track.layout(context, r, sceneHeight - r, width, trackRadius);
        }
    }

    protected void startHaloAnimation() {
        if (haloAnimator == null) {
            // Created once and reused; each start sweeps from -95 to 160 degrees over 3 s, feeding
            // every value into setHaloAngle.
            haloAnimator = ObjectAnimator.ofFloat(haloView, "rotation", -95.0f, 160.0f);
            haloAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float a = (Float) haloAnimator.getAnimatedValue();
                    setHaloAngle(a);
                }
            });
            haloAnimator.setDuration(3000);
        }

        cycle++;
        haloAnimator.start();
        paused = false;
        // The 3500 ms delay leaves a 500 ms gap after the 3000 ms sweep before what 1 restarts it;
        // removing first keeps only one restart pending.
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessageDelayed(1, 3500);
    }

    public void pause() {
        // Stops further restarts; a sweep already running is not cancelled and plays to its end.
        messageHandler.removeMessages(1);
        paused = true;
    }

    public void resume() {
        // Only a paused scene restarts, at once through the handler.
        if (paused) {
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessage(1);
        }
    }

    void setHaloAngle(float angle) {
        // E.g. rotation 30 and animator value 160 give (360 + 30 - 160) % 360 = 230; the added 360
        // keeps the result non-negative across the sweep's -95 to 160 range.
        haloAngle = (360.0f + rotation - angle) % 360;
    }

    public void setAdapter(SceneAdapter a) {
        // The same adapter is a no-op; otherwise the observer moves from the old adapter to the
        // new one, and items are rebuilt even when the new adapter is null.
        if (adapter == a) {
            return;
        }

        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }

        adapter = a;

        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }

        rebuildItems();
    }

    protected void rebuildItems() {
        // The same list object is reused, so a list already returned by getRadarIconView sees the
        // new contents.
        if (radarIconViews != null) {
            radarIconViews.clear();
        } else {
            radarIconViews = new ArrayList<>();
        }

        cycle = 1;
        // Walks backwards so removals do not shift indices still to visit; the halo, rotating and
        // overlay views survive.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != haloView && view != rotatingImage && view != overlayImage) {
                removeViewAt(i);
            }
        }

        activeViews.clear();
        holographItems.clear();

        if (adapter == null) {
            return;
        }

        // The adapter's model is cast to RadarState; a null adapter or model leaves the scene
        // empty.
        RadarState data = (RadarState) adapter.getItemModel();
        if (data == null) {
            return;
        }

        int viewCount = data.getViewModelCount();
        // This local list shadows the field of the same name; the field is filled with sweeps
        // first and then gets these items appended.
        List<HolographItem> holographItems = data.getHolographItems();

        // Only track 0 is reset here; the sweep dots below take their track from the row index.
        final HolographTrack track = tracks.get(0);
        track.reset();

        if (viewCount > 0) {
            FrameLayout.LayoutParams params;
            int offsetIndex = 0;
            int angleIndex = -1;
            // Walks RadarHelper.offsetAngles row by row: angleIndex advances within a row, and
            // past the row's end it resets while offsetIndex moves on, which also picks the track.
            // E.g. rows {10, 20} and {5} create dots at 10 and 20 on track 0 and at 5 on track 1.
            while (offsetIndex < RadarHelper.offsetAngles.length) {
                int[] offsetAngles = RadarHelper.offsetAngles[offsetIndex];
                angleIndex++;
                if (angleIndex >= offsetAngles.length) {
                    angleIndex = -1;
                    offsetIndex++;
                    continue;
                }

                int angle = offsetAngles[angleIndex];
                RadarSweep sweep = new RadarSweep();
                // Half the icon size, the middle of the square icon view.
                float inset = iconSize / 2.0f;
                sweep.setCenter(inset, inset);
                sweep.setSweepAngle(tracks.get(offsetIndex), angle);

                // All dots share one drawable, picked at random the first time one is needed.
                View v = createIconView();
                sweep.attach(v);
                v.setTag(sweep);
                this.holographItems.add(sweep);

                params = new FrameLayout.LayoutParams(iconSize, iconSize);
                addView(v, params);
            }
        }

        // One adapter-bound view per item, tagged with its item so updateActiveItems can get from
        // a view back to its item, as it does for the sweeps.
        for (int i = 0; i < holographItems.size(); i++) {
            HolographItem item = holographItems.get(i);

            DiscoveryIconView itemView = createRadarIcon(i, item);
            radarIconViews.add(itemView);
            itemView.setTag(item);
            item.attach(itemView);
            addView(itemView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        this.holographItems.addAll(holographItems);
        // Sweeps and items are sorted together, so collectActiveItems visits them in distance
        // order.
        Collections.sort(this.holographItems, HolographItem.distanceComparator);

        // Positions are computed on the next layout, not now.
        requestRelayout();
    }

    private View createIconView() {
        Context context = getContext();
        EnhancedImageView v = new EnhancedImageView(context);

        if (iconDrawable == null) {
            iconDrawable = createIconDrawable();
        }

        v.setImageDrawable(iconDrawable);
        return v;
    }

    private Drawable createIconDrawable() {
        // Null until applyResources has set iconDrawables.
        return pickRandom(iconDrawables);
    }

    private void requestRelayout() {
        needsRelayout = true;
        requestLayout();
    }

    protected DiscoveryIconView createRadarIcon(int position, HolographItem item) {
        // No view is passed for reuse; the adapter gets the item's viewContext and the current
        // theme.
        return adapter.bindView(position, null, this, item.viewContext, theme);
    }

    public void rotateBy(float delta) {
        // Ignored before setup, and, since fromAnimation is false, while dragging or flinging;
        // e.g. rotation 350 plus delta 20 gives 10.
        if (0 == state) {
            return;
        }

        float r = (delta + rotation + 360) % 360;
        setSceneRotation(r, false);
    }

    protected void setSceneRotation(float r, boolean fromAnimation) {
        // Calls not driven by the animator or a drag are dropped in states 2 and 3, so they cannot
        // fight the gesture.
        if (!fromAnimation && (3 == state || 2 == state)) {
            return;
        }

        // Negative, infinite or NaN angles are rejected, so callers wrap values into [0, 360)
        // first.
        if (r < 0 || Float.isInfinite(r) || Float.isNaN(r)) {
            return;
        }

        rotation = r;
        rotatingImage.setRotation(rotation);

        refreshItems();
        invalidate();
    }

    private void refreshItems() {
        // Visibility must be decided first, since updateActiveItems only reaches the views
        // collected here.
        collectActiveItems();
        updateActiveItems();
    }

    private void updateActiveItems() {
        for (int i = 0; i < activeViews.size(); i++) {
            ((HolographItem) activeViews.get(i).getTag()).update(haloAngle, cycle);
        }
    }

    private void collectActiveItems() {
        activeViews.clear();

        // Items with progress strictly inside (0, 1) for the current rotation are shown and kept
        // active; 0, 1 or anything outside resets them.
        for (int i = 0, size = holographItems.size(); i < size;  i++) {
            HolographItem item = holographItems.get(i);
            float ratio = item.updateProgress(rotation);

            if (ratio > 0 && ratio < 1) {
                activeViews.add(item.getView());
                item.tryShow(cycle);
            } else {
                item.reset();
            }
        }
    }

    private void init() {
        // Needed so onDraw runs and draws the track labels.
        this.setWillNotDraw(false);
        textMargin = DensityUtils.dp(getContext(), 12);
        textOffset = DensityUtils.dp(getContext(), 3);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.dp(getContext(),9));
        textPaint.setTextAlign(Paint.Align.LEFT);

        iconSize = DensityUtils.dp(getContext(), iconSize);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        swipeThreshold = DensityUtils.dp(getContext(), swipeThreshold);

        if (!isInEditMode()) {
            // Skipped in the layout editor.
            trackRadius = DensityUtils.dp(getContext(), 98) * 1.5f;
        }

        rotateAnimator.setInterpolator(new DecelerateInterpolator());
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            // Lets onAnimationEnd tell a natural finish from a cancel, since a cancelled
            // ValueAnimator also reports its end.
            boolean cancelled = false;
            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // A finished fling returns to idle; after a cancel the state is left to the
                    // caller, e.g. a new touch that has set 2.
                    setState(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled =  true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Below SDK 17 the update is deferred through what 2 instead of being applied
                // inside the callback.
                if (Build.VERSION.SDK_INT < 17) {
                    messageHandler.sendEmptyMessageDelayed(2, 1);
                } else {
                    advanceRotation();
                }
            }
        });

        // The halo is the first child and keeps a 100x100 placeholder size until applyResources
        // resizes it; the rotating image is only created here and is added when resources arrive.
        haloView = new View(getContext());
        addView(haloView, 0, new FrameLayout.LayoutParams(100, 100));
        rotatingImage = new ImageView(getContext());
        rotatingImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setupTracks(int[][] trackPositions) {
        // Replaced positions come from the raw rows before the tracks are built.
        computeReplacedPositions(trackPositions);
        this.trackPositions = trackPositions;

        tracks.clear();
        labelTracks.clear();

        int labelTrackIndex = -1;
        boolean label;

        for (int i = 0; i < trackCount; i++) {
            // Every track gets flag 2, even indices add 1, and i % 3 == 1 adds 4 and a place in
            // labelTracks; e.g. i = 4 gets 7, i = 1 gets 6, i = 3 gets only 2.
            label = (i == 0 || i % 2 == 0);

            if (label) {
                if (labelTrackIndex < 0 && i > 1) {
                    labelTrackIndex = i;
                }
            }

            int flags = 2;
            if (label) {
                flags |= 1;
            }

            if (i % 3 == 1) {
                flags |= 4;
            }

            HolographTrack track = new HolographTrack(i, this.trackPositions[i], flags);
            tracks.add(track);

            if (FlagUtils.hasAllFlags(flags, 4)) {
                labelTracks.add(track);
            }
        }
        // Lays out again in case the view already has a size; the first layout repeats this
        // through reset.
        layoutTracks();
    }

    private void computeReplacedPositions(int[][] trackPositions) {
        replacedViewPositions = new ArrayList<Integer>(8);
        for (int i = 0, trackAdds = 0; i < trackPositions.length; i++) {
            int[] p = trackPositions[i];
            // no empty values
            if (p.length == 0) continue;
            // Positions count row values cumulatively, since trackAdds grows by len / 2 plus len /
            // 2 rounded up, the row's full length; rows longer than 4 record the two positions
            // around their middle. E.g. rows of length 3 then 6 give next = 1 then 6, so 5 and 6
            // are recorded.
            int next = trackAdds + p.length / 2;

            if (p.length > 4) {
                // mark for replacing!
                replacedViewPositions.add(next - 1);
                replacedViewPositions.add(next);
            }

            int advance = p.length / 2;
            if (p.length % 2 != 0) {
                advance++;
            }

            trackAdds = next + advance;
        }
    }

    public List<Integer> getReplacedViewPositions() {
        return replacedViewPositions;
    }

    protected void fling(float velocity) {
        // Velocity becomes a ratio of the maximum, and magnitudes below 0.06 are raised to 0.06
        // with their sign kept, so a slow release still spins. E.g. vx 2000 with a maximum of 8000
        // gives ratio 0.25, a 25 degree turn over 200 ms.
        float ratio = velocity / maxFlingVelocity;

        if (ratio > -0.06F && ratio < 0.06F) {
            ratio = (ratio >= 0 ? 0.06F : -0.06F);
        }

        float delta = 100.0f * ratio;
        // The end value is not wrapped here; advanceRotation wraps each animated value.
        rotateAnimator.setFloatValues(rotation, rotation + delta);
        rotateAnimator.setDuration((long)(Math.abs(ratio) * 800.0f));
        rotateAnimator.start();

        // In state 3, setSceneRotation calls with fromAnimation false are ignored until the
        // animation ends or is cancelled.
        setState(3);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Records the slope and, in startAngle, the distance of the touch from the bottom
                // centre; onTouchEvent uses them as the reference for the direction test and as
                // one side of its triangle. A touch exactly at centerX divides by zero.
                startSlope = (viewHeight - touchDownY) / (touchDownX - centerX);
                startAngle = Geometry.distance2D(centerX, viewHeight, touchDownX, touchDownY);
                startRotation = rotation;
                touchX = touchDownX;
                touchY = touchDownY;

                // Each gesture gets a fresh tracker, and any earlier one is recycled first.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                // Touching during a fling stops it and takes over as a drag at once, keeping
                // parents from intercepting.
                if (3 == state) {
                    setState(2);
                    cancelFling();
                    dragging = true;
                    requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();

                float xDiff = Math.abs(touchDownX - touchX);
                float yDiff = Math.abs(touchDownY - touchY);

                // Past the touch slop on either axis the scene claims the gesture; returning true
                // then sends the following events to onTouchEvent.
                if (!dragging && (xDiff > touchSlop || yDiff > touchSlop)) {
                    setState(2);
                    requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    velocityTracker.addMovement(event);
                }

                break;
        }

        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // When no child took the down event, an idle scene starts dragging at once.
                if (1 == state && !dragging) {
                    requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    setState(2);
                }

                // Used only at ACTION_UP to report the horizontal direction to rotateListener.
                downX = event.getX();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                touchX = event.getX();
                touchY = event.getY();
                float dx = (touchX - touchDownX);

                if (!dragging) {
                    float dy = Math.abs(touchDownY - touchY);
                    float adx = Math.abs(dx);

                    if (adx > touchSlop || dy > touchSlop) {
                        setState(2);
                        requestDisallowInterceptTouchEvent(true);
                        dragging = true;
                        velocityTracker.addMovement(event);
                    }
                } else {
                    float x1 = touchDownX;
                    float y1 = touchDownY;
                    float x2 = touchX;
                    float y2 = touchY;
                    // The start distance from the bottom centre, the current distance b and the
                    // chord c between the down and current points go to angleFromSides for the
                    // swept angle; future then supplies its sign.
                    float c = Geometry.distance2D(x1, y1, x2, y2);
                    int motionEventY = getMeasuredHeight();
                    float b = Geometry.distance2D(centerX, motionEventY, touchX, touchY);
                    float angle = Geometry.angleFromSides(startAngle, b, c);

                    velocityTracker.addMovement(event);

                    float verticalSlope = (viewHeight - touchY) / (touchX - centerX);
                    int quadrant = future(startSlope, verticalSlope);
                    angle = (quadrant < 0) ? -angle : angle;
                    angle *= 1.0f;

                    // The angle is applied to the rotation at touch-down, not added up per move;
                    // e.g. startRotation 350 plus angle 30 gives 20.
                    float r = (angle + startRotation + 360.0f) % 360;
                    setSceneRotation(r, true);
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag returns to idle, which also recycles the tracker and stops any
                // fling.
                if (dragging && 2 == state) {
                    dragging = false;
                    setState(1);
                }
                break;

            case MotionEvent.ACTION_UP:

                if (dragging && 2 == state) {
                    touchX = event.getX();
                    touchY = event.getY();

                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();

                    // A downward swipe longer than swipeThreshold whose vy is more than 9 times
                    // |vx| is reported as a fling gesture instead of spinning; e.g. vy 900 with vx
                    // 90 qualifies, with vx 110 it does not.
                    if (touchY - touchDownY > swipeThreshold && vy > 0 && Math.abs(vx) * 9 < Math.abs(vy)) {// filter diagonal sliding
                        if (gestureListener != null) {
                            gestureListener.onFling(this);
                        }

                        setState(1);
                    } else {
                        fling(vx);
                    }

                    dragging = false;
                }

                // Runs on each up, not only after a drag: a horizontal move past the touch slop
                // reports 0 for rightward and 1 for leftward.
                float diff = touchX - downX;
                if (Math.abs(diff) > touchSlop && rotateListener != null) {
                    if (diff > 0) {
                        rotateListener.onRotate(0);
                    } else {
                        rotateListener.onRotate(1);
                    }
                }

                break;
        }

        // Consuming every event keeps the following move and up events coming here.
        return true;
    }

    /**
     * 预测一下旋转的方向，如果竖直平面的斜率跨过开始斜率，说明旋转方向改变，这个时候应该改变旋转方向
     */
    private int future(float slopeStart, float slopeEnd) {
        // Returns 1 or -1. With start slope 2, an end slope of 1 gives 1 and 3 or any negative
        // slope gives -1; with a non-positive start slope, -1 comes only when the end slope is
        // negative and smaller in magnitude, e.g. start -2, end -1.
        int clockwise;

        if (slopeStart > 0) {
            clockwise = slopeEnd < 0 ? -1 : 1;
            return slopeEnd > 0 ? (slopeEnd <= slopeStart ? clockwise : -clockwise) : clockwise;
        } else {
            clockwise = slopeEnd < 0 ? -1 : 1;

            if (slopeEnd >= 0) {
                clockwise = 1;
            } else if (!(Math.abs(slopeStart) > Math.abs(slopeEnd))) {
                clockwise = 1;
            }
        }

        return clockwise;
    }

    protected void setState(int newState) {
        // Repeated transitions are ignored, so entering a state twice runs its actions once.
        if (state == newState) {
            return;
        }

        state = newState;

        switch (state) {
            case 1: // idle
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                cancelFling();
                break;

            case 2: // dragging
                // A drag needs a tracker; the one from ACTION_DOWN is kept when present.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                break;
        }
    }

    private void cancelFling() {
        // Also drops queued what 2 messages, so no pending update rotates after the cancel.
        if (rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            messageHandler.removeMessages(2);
        }
    }

    public void showDefaultHalo() {
        if (rotatingImage != null) {
            rotatingImage.setImageDrawable(theme.getIconDrawable(1));
        }
    }

    public void showHighlightHalo() {
        if (rotatingImage != null) {
            rotatingImage.setImageDrawable(theme.getIconDrawable(38));
        }
    }

    /**
     * Returns the icon views created by the adapter for the items of this scene.
     *
     * @return not null
     */
    public List<DiscoveryIconView> getRadarIconView() {
        // Set by rebuildItems, so setAdapter must have run before this is called.
        if (radarIconViews == null) {
            throw new RuntimeException("you can call this method before init radarIconViews!");
        }
        return radarIconViews;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animations and queued messages are stopped before the bitmaps are recycled, so no
        // pending callback runs after detach.
        cancelFling();

        if (haloAnimator != null) {
            haloAnimator.cancel();
        }
        messageHandler.removeCallbacksAndMessages(null);

        // Bitmaps from the render task are recycled only after enableRecycling; either way the
        // references are dropped.
        if (recycleBitmaps && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;

        if (recycleBitmaps && foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
            foregroundBitmap.recycle();
        }
        foregroundBitmap = null;

        for (int i = 0, size = holographItems.size(); i < size; i++) {
            holographItems.get(i).reset();
        }

        // State 4 makes later applyResources calls do nothing.
        setState(4);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        // While a relayout is pending no child is drawn, so items never appear at stale positions;
        // children with willNotDraw set are skipped too.
        return !needsRelayout && !child.willNotDraw() && super.drawChild(canvas, child, drawingTime);

    }

    public void enableRecycling() {
        recycleBitmaps = true;
    }

    public void setLabels(List<String> labels) {
        // Label track i gets labels[2 * i] while that index exists, then the last label track
        // takes the final label. E.g. five labels and three label tracks give labels 0, 2 and 4 to
        // tracks 0, 1 and 2. An empty label list or no label tracks makes the final get throw.
        for (int i = 0, size = labels.size(); i < size; i++) {
            if ((i * 2) < size) {
                String s = labels.get(i * 2);

                if (i < labelTracks.size()) {
                    labelTracks.get(i).setLabel(s);
                }
            }
        }
        HolographTrack track = labelTracks.get(labelTracks.size() - 1);
        track.setLabel(labels.get(labels.size() - 1));
        invalidate();
    }

    public List<HolographItem> getHolographItems() {
        return holographItems;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float angle = rotation;

        for (int i = 0, size = labelTracks.size(); i < size; i++) {
            HolographTrack track = labelTracks.get(i);
            String s = track.getLabel();
            if (s != null) {
                // The baseline sits textOffset below the top of the track's circle at the centre
                // column, starting at textX, or centred there when the theme drops the margin.
                canvas.drawText(s, textX, sceneHeight - track.radius + textOffset, textPaint);
            }
        }
    }

    public void setOnTouchSceneListener(MotionHandler listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each down before normal dispatch and has no effect on it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onMotion(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ResourceCallback {
        void onResourcesLoaded(SceneResources r);
    }

    /**
     * Result of the render task passed to applyResources; with smoothing false the background is
     * drawn without bitmap filtering.
     */
    public static class SceneResources {
        public RadarTheme theme;
        public Bitmap overlayBitmap;
        public Bitmap backgroundBitmap;
        public boolean smoothing = true;
    }

    public interface RotateListener {
        /**
         * Receives 0 after a rightward release and 1 after a leftward one.
         */
        void onRotate(int direct);
    }

    public interface GestureListener {
        /**
         * Called for a downward vertical swipe instead of a spin.
         */
        void onFling(HoloScene scene);
    }
}
