/*
 * A floating bubble that can be dragged inside its parent and that slides to the left or right
 * edge on release. Touches are tracked in screen coordinates. A down event records the start point
 * and parent size, and each move shifts the view by the change since the last event and clamps it.
 * An up event reports a quick tap and animates the slide. Becoming visible logs a tracking event.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class VideoGuideBubble extends FrameLayout {

    private Context context;
    /**
     * The last touch point in raw screen coordinates. It is moved forward after every shift, so
     * each move applies only the new change.
     */
    private int downX;
    private int downY;
    private long downTime;
    private int parentWidth;
    private int parentHeight;
    /**
     * Vertical drag limits, taken from the status bar and navigation bar heights when the view is
     * built.
     */
    private int topBound = ScreenUtils.getStatusBarHeight(getContext());
    private int bottomMargin = ScreenUtils.getNavigationBarHeight(getContext());
    private boolean dragging;
    private OnBubbleClickListener clickListener;
    private long upTime;

    public VideoGuideBubble(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnBubbleClickListener {
        void onClick();
    }

    public void setIOnClickListener(OnBubbleClickListener onBubbleClickListener) {
        this.clickListener = onBubbleClickListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            EventTracker.trackNameOnly("video_wallpaper_guide_bubble");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                setPressed(true);
                dragging = false;
                // Keeps the parent from intercepting the rest of the gesture, so the drag stays
                // with the bubble.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = rawX;
                downY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) this.getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until a down event has captured a parent with a nonzero size.
                boolean condition = parentHeight > 0 && parentWidth != 0;
                if (condition) {
                    dragging = true;

                    int moveX = rawX - downX;
                    int moveY = rawY - downY;

                    int distance = (int) Math.sqrt((moveX * moveX) + (moveY * moveY));
                    if (distance == 0) {
                        dragging = false;
                        break;
                    }

                    // The new x is clamped below to the range 0 to parentWidth - width. With
                    // parentWidth 1080 and width 180, 950 becomes 900 and -20 becomes 0.
                    float x = moveX + getX();
                    // The vertical checks below use the position before this move. Above topBound
                    // the view goes to topBound, and with its bottom past parentHeight -
                    // bottomMargin it is pinned above that line. Otherwise the new y is used.
                    float y = getY() + moveY;

                    // 强制限制左右边界
                    x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;

                    // 强制限制上下边界
                    y = getY() < topBound ? topBound : getY() + getHeight() > parentHeight - bottomMargin ? parentHeight - getHeight() - bottomMargin : y;

                    setX(x);
                    setY(y);

                    downX = rawX;
                    downY = rawY;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                
                // A tap is judged by time alone: an up within 100 ms of the down calls the
                // listener.
                if (upTime - downTime <= 100 && clickListener != null) {
                    clickListener.onClick();
                }

                if (isSnappedToEdge()) {
                    break;
                }

                setPressed(false);

                // Where the finger lifts decides the side. With parentWidth 1080, a lift at raw x
                // 700 slides right to 1080 - width, and a lift at 400 slides to 0, both over 500
                // ms.
                if (rawX >= parentWidth / 2) {
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                            .xBy((float) (parentWidth - getWidth()) - getX()).start();
                } else {
                    final ObjectAnimator animation = ObjectAnimator.ofFloat(this, View.X, getX(), 0);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(500);
                    animation.start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * True only when no drag happened and the view already touches a side. In that case no slide
     * is started.
     */
    private boolean isSnappedToEdge() {
        return !dragging && (getX() == 0 || getX() == parentWidth - getWidth());
    }
}
