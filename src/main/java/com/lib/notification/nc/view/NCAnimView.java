/*
 * Plays a cleaning animation. A black-hole image scales and fades in at the centre, then spins
 * while a run of bubble images flies in from alternating sides, shrinking and fading as it reaches
 * the centre. start begins the intro, whose end starts the rotation and posts one delayed Handler
 * message per bubble, spaced 500 ms apart. Bubble views are pooled and marked free or busy by
 * their tags. When the last bubble's animation ends, the black hole scales out, the rotation stops
 * and the listener is called.
 */
package com.lib.notification.nc.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.launcher.AppResources;

public class NCAnimView extends FrameLayout {

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private FrameLayout container = null;
    private ImageView blackHoleView = null;
    private OnAnimEndListener listener;
    private Context context;

    /**
     * Bubbles take these images in turn by index modulo 5, so bubble 5 reuses the first image.
     */
    private int[] imageIds = {
            AppResources.drawable.nm_nc_anim_one,
            AppResources.drawable.nm_nc_anim_two,
            AppResources.drawable.nm_nc_anim_three,
            AppResources.drawable.nm_nc_anim_four,
            AppResources.drawable.nm_nc_anim_five
    };

    /**
     * This is 5 by default; start with type 1 raises it to 7.
     */
    private int bubbleCount = 5;
    private List<ImageView> bubbleViews;
    private ObjectAnimator rotateAnimator;
    private final int mode = 0;

    /**
     * A message with what 0 carries a bubble index in arg1. The no-argument Handler binds to the
     * looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int index = msg.arg1;
                showBubble(index);
            }
        }
    };
    /**
     * These hold the last vertical offset used on the left side (X) and on the right side (Y).
     * They make successive bubbles from the same side alternate between above and below the
     * centre.
     */
    private int lastOffsetX = 0;
    private int lastOffsetY = 0;

    public NCAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NCAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParams);
        blackHoleView = new ImageView(context);
        blackHoleView.setVisibility(GONE);

        FrameLayout.LayoutParams blackHoleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        blackHoleParams.gravity = Gravity.CENTER;
        // The black hole is a square whose side is 0.625 of the screen width, for example 675 px
        // on a 1080 px wide screen.
        blackHoleParams.width = (blackHoleParams.height = (int) (screenWidth * 0.625));

        blackHoleView.setLayoutParams(blackHoleParams);

        blackHoleView.setImageResource(AppResources.drawable.nm_nc_anim_blackhole);
        container.addView(blackHoleView);
        addView(container);
    }

    public void start(OnAnimEndListener listener, int type) {
        this.listener = listener;
        if (blackHoleView != null) {
            blackHoleView.setVisibility(VISIBLE);
        }
        // Only type 1 changes the count, and nothing sets it back, so later starts on this view
        // keep 7 bubbles.
        if (type == 1) {
            bubbleCount = 7;
        }
        startRotation();

    }

    private void startRotation() {
        if (blackHoleView == null) {
            return;
        }
        // Cancels the rotation left over from an earlier start before a new animator replaces it.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(blackHoleView, "rotation", 0f, 360f);
        // A 2 s turn repeated close to Integer.MAX_VALUE times keeps it spinning until
        // hideBlackHole or onDetachedFromWindow cancels it.
        rotateAnimator.setDuration(2000).setRepeatCount(2147483646);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleAnimatorY =
                ObjectAnimator.ofFloat(blackHoleView, "scaleY", new float[]{0.0f, 1.0f});
        ObjectAnimator scaleAnimatorX =
                ObjectAnimator.ofFloat(blackHoleView, "scaleX", new float[]{0.0f, 1.0f});
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(blackHoleView, "alpha", new float[]{0.0f, 1.0f});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{scaleAnimatorY, scaleAnimatorX, alphaAnimator});
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The spin and the bubbles start only after the 500 ms intro has finished.
                rotateAnimator.start();
                scheduleBubbles();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void scheduleBubbles() {
        for (int i = 0; i < bubbleCount; i++) {
            Message msg = new Message();
            msg.arg1 = i;
            msg.what = 0;
            // Bubble i is posted after i * 500 ms. With 5 bubbles, the last one starts 2000 ms
            // after the intro and ends 2000 ms later.
            handler.sendMessageDelayed(msg, i * 500);
        }
    }

    /**
     * Reuses the first pooled view whose tag is 0, marking it 1. Otherwise it creates a view
     * tagged 1 and adds it to this layout after the container, so bubbles draw above the black
     * hole.
     */
    private void showBubble(int index) {
        if (bubbleViews == null) {
            bubbleViews = new ArrayList<>();
        }
        ImageView bubble = null;

        // a tag of 0 marks a bubble view that is free for reuse
        for (ImageView item : bubbleViews) {
            if (item.getTag() != null) {
                if ((int) item.getTag() == 0) {
                    bubble = item;
                    item.setTag(1);
                    break;
                }
            }
        }

        if (bubble == null) {
            bubble = new ImageView(context);
            bubble.setTag(1);
            bubbleViews.add(bubble);
            addView(bubble);
        }
        bubble.setAlpha(1f);
        animateBubble(index, bubble);

    }

    private void animateBubble(int index, ImageView bubble) {

        if (bubble == null) {
            return;
        }
        ObjectAnimator alphaAnimator;
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        ObjectAnimator translateXAnimator;
        ObjectAnimator translateYAnimator;

        int startX;

        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int rangeOffset = heightPixels / 4;
        // The vertical start offset is between width/8 and width/8 + height/4, excluding the upper
        // bound. On a 1080x1920 screen, that is 135 to 614 px. nextInt throws if height/4 is 0.
        int randomOffset = new Random().nextInt(rangeOffset) + widthPixels / 8;
        // even bubbles fly in from the left, odd ones from the right
        if (index % 2 == 0) {
            // A start of minus the full width places the bubble one screen width to the left of
            // its centred spot, for example -1080 px.
            startX = -(widthPixels / 2) - (widthPixels / 2);
            // Flips the sign whenever the previous left-side offset was zero or positive. The
            // first left bubble therefore starts above the centre, and the next one starts below
            // it.
            if (lastOffsetX >= 0) {
                randomOffset = -randomOffset;
            }
            lastOffsetX = randomOffset;
        } else {
            startX = (widthPixels / 2) + (widthPixels / 2);
            if (lastOffsetY >= 0) {
                randomOffset = -randomOffset;
            }
            lastOffsetY = randomOffset;

        }

        bubble.setVisibility(View.VISIBLE);
        // The index follows the bubble index, so the bubbles cycle through the images.
        int imgIndex = index % imageIds.length;
        bubble.setImageResource(imageIds[imgIndex]);


        FrameLayout.LayoutParams bubbleLayoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleLayoutParams.gravity = Gravity.CENTER;
        // Each bubble is half the screen width wide, with a height of 0.253 of that width, for
        // example 540 by 136 px at a width of 1080.
        bubbleLayoutParams.width = (int) (widthPixels * 0.5);
        bubbleLayoutParams.height = (int) (widthPixels * 0.5 * 0.253);

        bubble.setLayoutParams(bubbleLayoutParams);
        AnimatorSet animatorSet = new AnimatorSet();

        alphaAnimator = ObjectAnimator.ofFloat(bubble, "alpha", new float[]{1.0f, 0.0f});
        scaleYAnimator = ObjectAnimator.ofFloat(bubble, "scaleY", new float[]{1.0f, 0.3f});
        scaleXAnimator = ObjectAnimator.ofFloat(bubble, "scaleX", new float[]{1.0f, 0.3f});

        translateXAnimator =
                ObjectAnimator.ofFloat(bubble, "translationX", new float[]{startX, 0.0f});
        translateYAnimator =
                ObjectAnimator.ofFloat(bubble, "translationY", new float[]{randomOffset, 0.0f});

        animatorSet.setDuration(2000L);
        animatorSet.playTogether(new Animator[]{alphaAnimator, scaleXAnimator, scaleYAnimator, translateXAnimator, translateYAnimator});

        // Every bubble runs for the same 2000 ms and starts later than the one before. The last
        // index therefore finishes last, so it alone starts the black-hole exit.
        if (index == bubbleCount - 1) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    hideBlackHole();
                    // Freeing the view only when its animation ends keeps showBubble from taking a
                    // bubble that is still flying.
                    bubble.setTag(0);
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    bubble.setTag(0);
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        bubble.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    /**
     * Reverses the intro over 500 ms. When it ends, the endless rotation is cancelled and then the
     * listener is told the animation is over.
     */
    private void hideBlackHole() {
        if (blackHoleView == null) {
            return;
        }
        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(blackHoleView, "scaleY", new float[]{1.0f, 0.0f});
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(blackHoleView, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(blackHoleView, "alpha", new float[]{1.0f, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{scaleYAnimator, scaleXAnimator, alphaAnimator});
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
                if (listener != null) {
                    listener.onAnimEnd();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation when the view leaves the window.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
