/*
 * Drives a staged icon animation and reports each stage through a Callback. startAnimations() runs
 * an intro that hides and then grows the center view, alongside a long accelerating ring rotation.
 * When that rotation ends uncancelled while looping, the center collapses, a spinner bursts open
 * and spins, shrinks back, and a final progress run ends with onFinish(true). Each stage starts
 * the next from its end listener, and a cancel or a pending requestStop() breaks the chain with
 * onFinish(false). playFinish() turns looping off, so its replayed rotation ends with
 * onFinish(false) instead.
 */
package com.dalrolin.project_xal.launcher.performance.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.AnimatorUtil;
import app.launcher.OvershootInterpolator3;

@SuppressLint("LongLogTag")
public class CleanIconAnimationLayout extends FrameLayout {
    private View center;
    private View spinner;
    private View ring;
    private ValueAnimator startAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator spinAnimator;
    private ValueAnimator collapseAnimator;
    private ValueAnimator burstAnimator;
    private ValueAnimator settleAnimator;
    private ValueAnimator finishAnimator;
    private ObjectAnimator pulseAnimator;
    private View glow = null;
    private Callback callback = null;
    /**
     * True until playFinish(); while true, an uncancelled rotation end hands over to the collapse
     * stage.
     */
    private boolean looping = true;
    /**
     * Checked only when the collapse ends, where it ends the chain with onFinish(false) and is
     * cleared; a request made later stays set until the next collapse ends.
     */
    private boolean stopRequested;
    private RotateListener rotateListener;

    /**
     * These make the burst start the spin and the settle cancel it at most once each; nothing
     * shown resets them, so only the first pass through those stages does either.
     */
    boolean spinStarted = false;
    boolean spinStopped = false;


    /**
     * Stage events; every notify method skips the call when no callback is set.
     */
    public interface Callback {
        void onStart();
        void onProgress(float ratio);
        void onFinish(boolean normal);
        void onExpand();
        void onSettle();
        void onBegin();
    }

    public interface RotateListener {
        void onRotate(float angle);
    }

    public CleanIconAnimationLayout(Context context) {
        this(context, null);
    }

    public CleanIconAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }


    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring gets an even square size from the smaller side; e.g. a 301x400 frame gives a
        // 300x300 ring.
        int maxSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
        if (maxSize % 2 == 1) {
            maxSize--;
        }
        int wms = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        int hms = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        // Measured after the frame's own pass, so this square size is what the later layout of the
        // ring uses.
        ring.measure(wms, hms);
    }

    private void initAnimators() {
        inflate(getContext(), R.layout.view_clean_icon_2, this);
        ring = findViewById(R.id.iv_ring);
        glow = findViewById(R.id.iv_laser);
        // Faint until the pulse raises its alpha.
        glow.setAlpha(0.15f);
        center = findViewById(R.id.iv_center);
        spinner = findViewById(R.id.fl_spinner);

        // Angle in degrees: 1800 is five full turns over 3.5 s.
        rotateAnimator = AnimatorUtil.ofFloat(this, new float[]{0.0F, 1800.0F});
        rotateAnimator.setDuration(3500);
        rotateAnimator.setInterpolator(new QuadraticThenLinearInterpolator());

        pulseAnimator = AnimatorUtil.ofPropertyValuesHolder(glow, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1f), PropertyValuesHolder.ofFloat("scaleX", 0.4f), PropertyValuesHolder.ofFloat("scaleY", 0.4f)});
        // 60% of the rotation time, i.e. 2100 ms.
        pulseAnimator.setDuration((long) (3500 * 0.6));

        // Values 0 to 1 are a hide phase and values 1 to 2 a grow phase; the update listener below
        // splits them.
        startAnimator = AnimatorUtil.ofFloat(this, new float[]{0.0F, 2.0F});
        startAnimator.setDuration(800);
        OvershootInterpolator3 st = new OvershootInterpolator3();
        st.setTension(0.6f);
        startAnimator.setInterpolator(st);

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With no parent the run is cancelled, which fires this animator's cancel and end
                // listeners and so reports onFinish(false).
                if (getParent() == null) {
                    animation.cancel();
                    return;
                }

                float gr = (float) animation.getAnimatedValue();
                if (rotateListener != null) {
                    rotateListener.onRotate(gr);
                }
                ring.setRotation(gr);
            }
        });

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            // Cleared at each start, so only a cancel of the current rotation reports
            // onFinish(false).
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // looping is false after playFinish(), and a cancel sets the flag, so both cases
                // report onFinish(false) instead of collapsing.
                finishOrCollapse(looping && !cancelled);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });

        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyExpand();
                pulseAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Center starts hidden, so the hide phase shows nothing of it.
                center.setScaleX(0);
                center.setScaleY(0);
                notifyStart();
            }
        });

        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getParent() == null) {
                    animation.cancel();
                    return;
                }
                float sp = (float) animation.getAnimatedValue();
                if (sp < 1) {
                    center.setScaleX(0);
                    center.setScaleY(0);
                    // Progress counts down during the first half; e.g. sp 0.25 reports 0.75.
                    notifyProgress(1 - sp);
                } else {
                    float viewWindth = center.getWidth();
                    // Scale follows sp - 1, or jumps to 1 once that scale times the center width
                    // exceeds the layout width; with a 100px center in a 200px layout the jump
                    // needs sp above 3, so sp 1.6 gives scale 0.6.
                    if ((sp - 1) * viewWindth > getWidth()) {
                        center.setScaleX(1);
                        center.setScaleY(1);
                    } else {
                        center.setScaleX((sp - 1));
                        center.setScaleY((sp - 1));
                    }
                    notifyProgress(0);
                }
            }
        });


        // One turn of the spinner every 600 ms at constant speed.
        spinAnimator = AnimatorUtil.ofFloat(spinner, new float[]{0.0F, 360.0F});
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(600);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getParent() == null) {
                    animation.cancel();
                    return;
                }
                float sr = (float) animation.getAnimatedValue();
                spinner.setRotation(sr);
            }
        });

        // Shrinks the center from full size to nothing before the spinner appears.
        collapseAnimator = AnimatorUtil.ofFloat(this, new float[]{1.0F, 0.0F});
        collapseAnimator.setDuration(250);
        collapseAnimator.setInterpolator(new DecelerateInterpolator());
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getParent() == null) {
                    animation.cancel();
                    return;
                }
                float sp = (float) animation.getAnimatedValue();
                center.setScaleX(sp);
                center.setScaleY(sp);
            }
        });

        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            // Cleared at each start, so only a cancel of the current collapse ends with
            // onFinish(false).
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    notifyFinish(false);
                } else {
                    // A stop requested during the run ends the chain here, before the burst, and
                    // the flag is consumed.
                    if (stopRequested) {
                        notifyFinish(false);
                        stopRequested = false;
                    } else {
                        burstAnimator.start();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

        });

        // Grows the spinner past full size to 1.5; crossing 1 starts the spin.
        burstAnimator = AnimatorUtil.ofFloat(this, new float[]{0.0F, 1.5F});
        burstAnimator.setDuration(300);
        burstAnimator.setInterpolator(new AccelerateInterpolator());
        burstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                if (getParent() == null) {
                    animator.cancel();
                    return;
                }
                spinner.setScaleX(value);
                spinner.setScaleY(value);
                // spinStarted keeps a second frame above 1 from restarting the spin.
                if (value > 1 && !spinStarted) {
                    spinStarted = true;
                    spinAnimator.start();
                }
            }
        });

        burstAnimator.addListener(new AnimatorListenerAdapter() {
            // Reset at each start as in the collapse listener, so only a cancel of the current
            // burst ends with onFinish(false).
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
                spinner.setScaleX(.0f);
                spinner.setScaleY(.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forced to 1 even on a cancel, which leaves the spinner fully visible.
                spinner.setScaleX(1);
                spinner.setScaleY(1);
                if (cancelled) {
                    notifyFinish(false);
                } else {
                    settleAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });

        // Starts at 1.5, where the burst ended, and shrinks to 0; dropping below 0.4 stops the
        // spin.
        settleAnimator = AnimatorUtil.ofFloat(this, new float[]{1.5F, 0.0F});
        settleAnimator.setDuration(800);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float sp = (float) animator.getAnimatedValue();
                if (getParent() == null) {
                    animator.cancel();
                    return;
                }
                spinner.setScaleX(sp);
                spinner.setScaleY(sp);
                if (sp < 0.4f && !spinStopped) {
                    spinStopped = true;
                    spinAnimator.cancel();
                }
            }
        });

        settleAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
                spinner.setScaleX(1);
                spinner.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden after the settle, whether it finished or was cancelled.
                spinner.setScaleX(0);
                spinner.setScaleY(0);
                if (cancelled) {
                    notifyFinish(false);
                } else {
                    finishAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });


        // The overshoot interpolation lets the reported progress pass 1 briefly before it ends at
        // 1.
        finishAnimator = AnimatorUtil.ofFloat(this, new float[]{0.0F, 1.0F});
        finishAnimator.setDuration(500);
        finishAnimator.setInterpolator(new OvershootInterpolator());
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (getParent() == null) {
                    animator.cancel();

                    return;
                }
                float value = (float) animator.getAnimatedValue();
                notifyProgress(value);
            }
        });

        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyBegin();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onSettle always comes before the final onFinish(true).
                notifySettle();
                notifyFinish(true);
            }
        });
    }

    /**
     * true continues into the collapse stage; false ends the chain at once.
     */
    private void finishOrCollapse(boolean collapse) {
        if (collapse) {
            collapseAnimator.start();
        } else {
            notifyFinish(false);
        }
    }

    private void notifyProgress(float progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void notifyExpand() {
        if (callback != null) {
            callback.onExpand();
        }
    }

    private void notifySettle() {
        if (callback != null) {
            callback.onSettle();
        }
    }

    private void notifyBegin() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    private void notifyFinish(boolean normal) {
        if (callback != null) {
            callback.onFinish(normal);
        }
    }

    /**
     * Intro and rotation start together; only the rotation's end decides whether the collapse
     * chain follows.
     */
    public void startAnimations() {
        startAnimator.start();
        rotateAnimator.start();
    }

    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Center is shown at full size right away, and the rotation is replayed with looping off, so
     * it ends with onFinish(false).
     */
    public void playFinish() {
        center.setScaleX(1);
        center.setScaleY(1);
        looping = false;
        rotateAnimator.start();
        // The pulse follows 800 ms later, the same length as the intro.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pulseAnimator != null)
                    pulseAnimator.start();
            }
        }, 800);
    }

    public static class QuadraticThenLinearInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float x) {
            // Quadratic up to x = 0.5, then a line of slope 1.5; both branches give 0.25 at 0.5
            // and the line reaches 1 at x = 1. E.g. x = 0.8 gives 0.7, or 1260 degrees of the ring
            // rotation.
            return x < 0.5 ? x * x : x * 1.5f - 0.5f;
        }

    }
}
