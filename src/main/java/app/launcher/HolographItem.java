package app.launcher;

import android.animation.ValueAnimator;
import android.view.View;

import com.aeion.component.icon.IconView;

import java.util.Comparator;
import java.util.List;

/**
 * One item of the radar scene: a slot on a track, the view that shows it, and its state
 * (0 hidden, 2 shown, 3 shown and attended by the halo in the current sweep).
 */
public class HolographItem {
    /** Inner tracks first, then by angle. */
    public static final Comparator<HolographItem> distanceComparator = new Comparator<HolographItem>() {
        @Override
        public int compare(HolographItem a, HolographItem b) {
            int ta = a.track == null ? Integer.MAX_VALUE : a.track.index;
            int tb = b.track == null ? Integer.MAX_VALUE : b.track.index;
            if (ta != tb) {
                return ta < tb ? -1 : 1;
            }
            return Float.compare(a.angle, b.angle);
        }
    };

    public ItemRenderer viewContext;
    public int degree;
    protected float angle;
    protected float startAngle;
    protected float endAngle;
    protected HolographTrack track;
    protected View view;
    protected int state;
    private MessageItem items;
    private int scanType;
    private boolean forced;
    private List<HolographItem> group;
    private float centerX;
    private float centerY;
    private boolean centerSet;
    private int shownCycle = -1;
    private int attendedCycle = -1;

    public HolographItem() {
    }

    public HolographItem(MessageItem items, boolean visible, int scanType) {
        this.items = items;
        this.scanType = scanType;
    }

    /** The point of the view that sits on the track, in view coordinates. */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        centerSet = true;
    }

    /** Takes the next free position of the track; false when the track is full. */
    public boolean bindTrack(HolographTrack track, boolean checkSpace) {
        int position = track.nextPosition();
        if (position < 0) {
            return false;
        }
        this.track = track;
        angle = RadarHelper.lowWord(position) % 360;
        degree = position & 0xFFFF0000;
        float half = track.sweepAngle / 2f;
        startAngle = (angle - half + 360f) % 360f;
        endAngle = (angle + half) % 360f;
        return true;
    }

    public HolographTrack getTrack() {
        return track;
    }

    public int getAngle() {
        return (int) angle;
    }

    public void setGroup(List<HolographItem> group) {
        this.group = group;
        if (group != null && !group.contains(this)) {
            group.add(this);
        }
    }

    public void setItems(MessageItem items) {
        this.items = items;
    }

    public MessageItem getItems() {
        return items;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void attach(View view) {
        this.view = view;
        if (!centerSet && viewContext != null) {
            setCenter(viewContext.centerX, viewContext.centerY);
        }
        reset();
    }

    public View getView() {
        return view;
    }

    /** The model of the item's icon view, or null for other views. */
    public ItemModel getInfo() {
        if (view instanceof IconView) {
            Object model = ((IconView) view).getViewModel();
            return model instanceof ItemModel ? (ItemModel) model : null;
        }
        return null;
    }

    /**
     * Moves the view to where the scene's rotation puts it and returns how far it is across the
     * visible upper half: between 0 and 1 while on screen.
     */
    public float updateProgress(float rotation) {
        if (track == null || view == null) {
            return -1;
        }
        float screenAngle = (angle + rotation) % 360f;
        double rad = Math.toRadians(screenAngle);
        float x = track.centerX + (float) (track.radius * Math.cos(rad));
        float y = track.getCenterY() - (float) (track.radius * Math.sin(rad));
        view.setTranslationX(x - centerX);
        view.setTranslationY(y - centerY);
        return screenAngle / 180f;
    }

    /** Shows the item once it comes on screen in the given halo cycle, counting the showing. */
    public void tryShow(int cycle) {
        if (state == 0) {
            show();
            if (shownCycle != cycle) {
                shownCycle = cycle;
                ItemModel info = getInfo();
                if (info != null) {
                    info.shownCount++;
                }
            }
        }
    }

    /** The halo at haloAngle attends the item once per cycle when it passes over its slot. */
    public void update(float haloAngle, int cycle) {
        if (attendedCycle == cycle || !covers(haloAngle)) {
            return;
        }
        attendedCycle = cycle;
        showAndAttend();
    }

    private boolean covers(float a) {
        return startAngle <= endAngle ? a >= startAngle && a <= endAngle : a >= startAngle || a <= endAngle;
    }

    protected void showAndAttend() {
        show();
        setState(3);
        if (view instanceof IconView) {
            final IconView iconView = (IconView) view;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(650);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    iconView.setAttention((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    public void show() {
        if (state == 0 || state == 3) {
            setState(2);
            if (view != null) {
                view.setWillNotDraw(false);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void reset() {
        setState(0);
        if (view != null) {
            view.setWillNotDraw(true);
        }
    }

    protected void setState(int state) {
        this.state = state;
    }
}
