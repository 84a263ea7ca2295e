/*
 * A RelativeLayout that arranges its children on an arc pivoting about the middle of its top edge,
 * and lets the user turn that arc by dragging in a strip along the bottom. Layout puts every child
 * at the bottom centre and records, for each child, the angle its slot in a horizontal row would
 * subtend. rotateMenu then places every child along the circle from one shared angle. Drags seen
 * by onInterceptTouchEvent and onTouchEvent change that angle. On release, snapToNearest picks a
 * child and animateRotation turns it to the centre, notifying the listener when the selection
 * changed.
 */
package com.lanvavik.discovery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class CircleMenu extends RelativeLayout {

    private int centerX, centerY, width, height;
    private View[] menuItems;
    private float radius;
    private int itemMargin;
    /**
     * Per-child offset in radians. Entry 0 is 0, and later slots are negative, growing in size to
     * the right. A child sits at the bottom centre when the shared angle equals the magnitude of
     * its entry.
     */
    private double[] angles;
    private Point centerPoint = new Point();
    private int childCount;
    private Point downPoint = new Point();
    private float downX, downY, moveX, moveY;
    private Point movePoint = new Point();
    private int direction = -1;
    /**
     * The shared rotation in radians, added to every entry of angles in rotateMenu.
     */
    private double angle;
    private OnMenuItemClickListener listener;
    private int menuBottomMargin;
    private View selectedView;
    /**
     * True while a drag or snap animation runs and for 800 ms after a snap ends; the handler
     * clears it.
     */
    private boolean animating = false;
    /**
     * A strip operationHeight tall across the full width at the bottom. Touches that start outside
     * it are refused.
     */
    private Rect operationArea = new Rect();
    private int operationHeight;
    private float touchSlop;
    private Context context;
    private float startX;
    private boolean moved = false;

    /**
     * Any message clears animating; in this class only the end of a snap animation posts one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animating = false;
        }
    };
    /**
     * The tag to preselect on the next layout; the first layout looks for tag 1.
     */
    private int scanContentType = 1;


    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, so
        // 26.
        return (int) (dpValue * scale + 0.5f);
    }


    private void init() {
        setWillNotDraw(false);
        context = getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        //居中显示

        childCount = getChildCount();

        // Both arrays are rebuilt on every layout so that they track the current child count.
        menuItems = new View[childCount];


        angles = new double[childCount];

        int x = 0, y = 0, lastLeft = 0;
        for (int i = 0; i < childCount; i++) {

            final int itemIndex = i;
            View v = getChildAt(i);
            menuItems[i] = v;
            int width = v.getWidth();
            int height = v.getHeight();

            // Every child is laid out centred at the same spot. Only its angle reflects its slot,
            // and rotateMenu spreads the children out with translations.
            int left = centerX - width / 2;
            // The first child starts the run of slots at its own left edge.
            if (lastLeft == 0) {
                x = left;
            }
            if (y == 0) {
                // The row top is set once, from the first child's height, so that child's centre
                // sits one radius below the pivot.
                y = (int) (centerY + radius - height / 2);
            }
            int top = y;
            if (i != 0) {
                int x1 = x + width / 2;
                float width2 = x1 - centerX;
                // Each child after the first gets minus atan of its slot centre's offset over the
                // radius. With 100 px children, a 20 px margin and a radius of 600, child 1 is 120
                // px to the right, giving about -0.197 rad (-11.3°).
                angles[i] = -Math.atan(width2 / radius);
            }
            v.layout(left, top, left + width, height + top);


            x += width + itemMargin;

            // Tapping another child selects it and animates with selected false, so the listener
            // fires at the end. Tapping the current selection does nothing.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView == v) {
                        return;
                    }
                    selectedView = v;
                    animateToItem(itemIndex, false);
                }
            });

            lastLeft = left;
        }

        // Applies the pending preselection, then sets the tag to -1 so later layouts search for -1
        // instead of jumping back.
        selectItemByTag(scanContentType);
        scanContentType = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // When both sides are exact, the shorter one becomes width and the longer one height, so
        // 1080 by 400 gives width 400 and height 1080. Otherwise the suggested minimums are used,
        // falling back to the screen's shorter side.
        if (((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY))
        ) {
            width = Math.min(sizeWidth, sizeHeight);
            height = Math.max(sizeWidth, sizeHeight);
        } else {
            width = getSuggestedMinimumWidth();
            width = width == 0 ? getDefaultWidth() : width;

            height = getSuggestedMinimumHeight();
            height = height == 0 ? getDefaultWidth() : height;
        }
        centerX = width / 2;
        // The pivot is on the top edge, and the radius reaches from there down to menuBottomMargin
        // above the bottom.
        centerY = 0;
        centerPoint.x = centerX;
        centerPoint.y = centerY;

        radius = height - menuBottomMargin;
        setMeasuredDimension(width, height);
        operationArea.set(0, height - operationHeight, width, height);
    }

    /**
     * Read in onLayout, so it must be set before layout.
     */
    public void setItemMargin(int margin) {
        itemMargin = margin;
    }

    /**
     * Read in onMeasure, which builds operationArea from it.
     */
    public void setOperationHeight(int height) {
        operationHeight = height;
    }

    /**
     * Read in onMeasure to derive the radius.
     */
    public void setMenuBottomMargin(int margin) {
        menuBottomMargin = margin;
    }

    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void rotateMenu(double angle) {
        for (int i = 0; i < childCount; i++) {
            double angle2 = angles[i];
            double sum = angle2 + angle;
            double degree = Math.toDegrees(sum);
            degree = degree % 360;
            // When sum is 0 both translations are zero, so the child rests at its bottom-centre
            // spot. A positive sum moves it right and up along the circle.
            float x = (float) (radius * Math.sin(sum));
            float y = (float) (radius * Math.cos(sum)) - radius;
            View v = getChildAt(i);
            v.setTranslationX(x);
            v.setTranslationY(y);
            v.setRotation(-(float) degree);
            // Alpha fades linearly: 10° off centre gives 0.5 and 20° gives 0.
            v.setAlpha(1 - (float) Math.abs(degree / 20));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startX = event.getX();
                if (!operationArea.contains((int) downX, (int) downY)) {
                    // Returning false refuses the gesture, so its later events do not arrive here.
                    return false;
                }
                downPoint.x = (int) downX;
                downPoint.y = (int) downY;

                break;
            case MotionEvent.ACTION_MOVE:
                animating = true;
                moveX = event.getX();
                moveY = event.getY();
                movePoint.x = (int) moveX;
                movePoint.y = (int) moveY;
                float dx = moveX - downX;
                float dy = moveY - downY;
                // Here any horizontal movement counts, unlike the touch-slop threshold in
                // onInterceptTouchEvent.
                if (Math.abs(moveX - startX) > 0) {
                    moved = true;
                }
                // These three distances (pivot to the previous point, pivot to the current point,
                // and between the two points) form a triangle, and computeAngle returns its angle
                // at the pivot.
                double distance1 = Math.hypot(downX - centerX, downY - centerY);
                double distance2 = Math.hypot(moveX - centerX, moveY - centerY);
                double distance3 = Math.hypot(dx, dy);
                // 右滑 dx > 0 , 左滑dx < 0
                if (!canMove((int) dx)) {
                    // At an edge the reference point still advances, so reversing direction
                    // responds from where the finger is now.
                    downX = moveX;
                    downY = moveY;
                    break;
                }
                // The sign of the cross product decides direction. Dragging right below the pivot
                // gives a negative value, so direction 1 and a growing angle, and the children
                // move right.
                direction = getDirection(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y, movePoint.x - downPoint.x, movePoint.y - downPoint.y);
                if (direction == 0) {
                    angle -= computeAngle(distance1, distance2, distance3);
                } else if (direction == 1) {
                    angle += computeAngle(distance1, distance2, distance3);
                }
                rotateMenu(angle);
                downX = moveX;
                downY = moveY;
                downPoint.x = (int) downX;
                downPoint.y = (int) downY;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToNearest();
                moved = false;
                float transitionX = Math.abs(moveX - startX);
                moved = false;
                // Every release snaps, and the result reports whether horizontal travel from the
                // first down exceeded touch slop.
                return transitionX > touchSlop;
        }
        return true;
    }

    /**
     * 判断所有菜单项是否出界限，如果出界限，则不移动菜单
     *
     * @param dx 移动的距离
     */
    private boolean canMove(int dx) {
        // Blocks a leftward drag while any child's left edge is past 0, and a rightward drag while
        // any right edge is past width. getX includes the rotation translations.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            float x = v.getX();
            int w = v.getWidth();
            if ((dx < 0 && x < 0)) {
                // 出左边界
                return false;
            }
            if (x + w > width && dx > 0) {
                // 出右边 界
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = ev.getX();
                if (!operationArea.contains((int) downX, (int) downY)) {
                    return false;
                }
                downPoint.x = (int) downX;
                downPoint.y = (int) downY;

                break;
            case MotionEvent.ACTION_MOVE:
                animating = true;
                moveX = ev.getX();
                moveY = ev.getY();
                movePoint.x = (int) moveX;
                movePoint.y = (int) moveY;
                float dx = moveX - downX;
                float dy = moveY - downY;
                // Once travel exceeds touch slop, the release is consumed and snaps. Smaller
                // movements still rotate, but their release passes through, so taps reach the
                // children's click listeners.
                if (Math.abs(moveX - startX) > touchSlop) {
                    moved = true;
                }
                double distance1 = Math.hypot(downX - centerX, downY - centerY);
                double distance2 = Math.hypot(moveX - centerX, moveY - centerY);
                double distance3 = Math.hypot(dx, dy);
                // 右滑 dx > 0 , 左滑dx < 0

                if (!canMove((int) dx)) {
                    downX = moveX;
                    downY = moveY;
                    // Returning true takes the gesture away from the children.
                    return true;
                }
                direction = getDirection(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y, movePoint.x - downPoint.x, movePoint.y - downPoint.y);
                if (direction == 0) {
                    angle -= computeAngle(distance1, distance2, distance3);
                } else if (direction == 1) {
                    angle += computeAngle(distance1, distance2, distance3);
                }
                rotateMenu(angle);
                downX = moveX;
                downY = moveY;
                downPoint.x = (int) downX;
                downPoint.y = (int) downY;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    snapToNearest();
                    moved = false;
                    return true;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    private void snapToNearest() {
        // The angle is converted to degrees to match the brackets that getItemIndex compares
        // against.
        int index = getItemIndex(Math.toDegrees(angle));
        View v = getChildAt(index);
        // selected stays true when the same child wins, which suppresses the listener after the
        // snap.
        boolean selected = true;
        if (selectedView != v) {
            // 不是同一个
            selected = false;
            // 和上一次选择不是同一个
            selectedView = v;
        }
        animateRotation(angle, Math.abs(angles[index]), selected);
    }

    private int getItemIndex(double degree) {
        int l = angles.length;
        if (l < 2) {
            // At least two children are required; with one or none this throws.
            throw new RuntimeException("you must need more than 2 menu item at least!");
        }

        for (int i = 0; i < l; i++) {

            if (i == l - 1) {
                // The last pass handles angles past the final midpoint. With magnitudes 0, 11.3
                // and 21.8, an angle of 30° is at or beyond 16.55 and returns the last index.
                double first = Math.abs(Math.toDegrees(angles[i]));
                double last = Math.abs(Math.toDegrees(angles[i - 1]));
                double m = (first - last) / 2;
                if (degree > last && degree < last + m) {
                    // 第l-1个
                    return i - 1;
                } else if (degree >= last + m) {
                    // 匹配到最后一个
                    return i;
                }
            } else {
                double first = Math.abs(Math.toDegrees(angles[i]));
                double last = Math.abs(Math.toDegrees(angles[i + 1]));
                double average = (last - first) / 2;
                // Each adjacent pair is split at its midpoint. With 0, 11.3 and 21.8, an angle of
                // 15° falls in (11.3, 16.55] and returns 1.
                if (degree > first && degree <= first + average) {
                    // 第i个
                    return i;
                } else if (degree > first + average && degree <= last) {
                    //第i+1个
                    return i + 1;
                }
            }
        }
        // Reached for 0° or negative degrees, which selects the first child.
        return 0;
    }

    /**
     * Picks the first child whose Integer tag equals tag. Children with other tags are skipped,
     * and when nothing matches the menu is left unchanged.
     */
    public void selectItemByTag(int tag) {
        int l = getChildCount();
        for (int i = 0; i < l; i++) {
            View v = getChildAt(i);
            Object cate = v.getTag();
            if (cate instanceof Integer) {
                int t = (int) cate;
                if (t == tag) {
                    // 选中
                    rotateToItem(i);
                    return;
                }
            }
        }
    }

    private void rotateToItem(int index) {

        // angles is null before the first layout, so preselection only takes effect during or
        // after onLayout.
        if (angles == null) {
            return;
        }
        int l = getChildCount();
        if (index < 0 || index >= l) {
            return;
        }
        // Jumps without animation and without notifying the listener.
        double angle = Math.abs(angles[index]);

        rotateMenu(angle);
        this.angle = angle;
        selectedView = menuItems[index];

    }

    private void animateToItem(int index, final boolean selected) {
        int l = getChildCount();
        if (index < 0 || index >= l) {
            return;
        }
        animateRotation(angle, Math.abs(angles[index]), selected);
    }


    private void animateRotation(final double from, final double to, final boolean selected) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        final double delta = to - from;
        // Duration is 3000 ms per π radians of travel, so turning 0.197 rad takes about 188 ms.
        final long duration = (long) (3000 * (float) (Math.abs(delta) / Math.PI));
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !selected) {
                    // selectedView's tag must be an Integer, because the cast unboxes it.
                    listener.onItemClick(selectedView, (Integer) selectedView.getTag());
                }

                // animating stays true for 800 ms after the snap, so isAnimating also reports the
                // settle period.
                handler.sendEmptyMessageDelayed(1, 800);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float sum = (Float) animator.getAnimatedValue();
                // The interpolated fraction scales delta, so angle ends exactly at the target.
                angle = from + sum * delta;
                rotateMenu(angle);
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View item, int pos);
    }

    public double computeAngle(double a, double b, double c) {
        // Law of cosines: for a = b = 100 and c = 10, d = 0.995 and the result is about 0.1 rad.
        // Clamping keeps rounding errors from pushing acos outside its domain.
        double d = (a * a + b * b - c * c) / (2 * a * b);
        d = Math.max(-1, Math.min(1, d));
        return Math.acos(d);
    }

    public void setScanContentType(int contentType) {
        // Takes effect on the next layout.
        this.scanContentType = contentType;
    }

    private int getDirection(int dx, int dy, int dx2, int dy2) {
        // A positive cross product maps to 0, which decreases the angle; zero or negative maps to
        // 1.
        int direction = dx * dy2 - dy * dx2;
        if (direction > 0) {
            return 0;
        }
        return 1;
    }
}
