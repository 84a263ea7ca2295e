/*
 * Keeps a small bit set of display state for a battery clock gadget and resets it through
 * reversible in/out animators. Bit 1 marks the gadget as shown and bit 4 as charging. The
 * constructor and animateTo leave bit 2 set. animateTo clears bits 1 and 4 and plays any existing
 * animators backwards. hide uses animateTo and then asks the clock to redraw. When an animation
 * ends while bit 1 is set, the title, the battery text and its icon are restyled. release detaches
 * listeners and drops every view, animator and clock reference.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.augeapps.common.view.EnhancedTextView1;
import com.dalrolin.project_xal.launcher.gadget.clock.BatteryClock;

public class BatteryClockController implements Animator.AnimatorListener, View.OnClickListener {
    private final Context context;
    /**
     * Bit set read and written only through BitFlagUtils: bit 1 is reported by isShown and bit 4
     * by isCharging; it starts as 2.
     */
    private int state;
    private View rootView;
    private BatteryClock clock;
    private ImageView iconView;
    private TextView buttonView;
    private EnhancedTextView1 batteryText;
    private TextView titleView;
    private ObjectAnimator inAnimator;
    private ObjectAnimator outAnimator;
    private Drawable batteryIcon;
    private Drawable titleBackground;

    public BatteryClockController(BatteryClock clock) {
        this.state = 2;
        this.clock = clock;
        this.context = this.clock.getContext();
    }

    public void animateTo(boolean isPaused) {
        // Clears bit 4, then clears bit 1 and sets bit 2; for example a state of 5 (1|4) ends as
        // 2.
        this.state = BitFlagUtils.clearFlags(this.state, 4);
        this.state = BitFlagUtils.addFlags(BitFlagUtils.clearFlags(this.state, 1), 2);
        if (this.inAnimator != null) {
            // Reverses each animator that exists; when not paused, end jumps it straight to the
            // end of the reversed run, so the view snaps back instead of animating.
            this.inAnimator.reverse();
            if (!isPaused) {
                this.inAnimator.end();
            }
        }
        if (this.outAnimator != null) {
            this.outAnimator.reverse();
            if (!isPaused) {
                this.outAnimator.end();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void hide(boolean isPaused) {
        animateTo(isPaused);
        this.clock.refreshDisplay();
    }

    private void setupViews() {
        this.titleView.setBackground(this.titleBackground);
        // 8dp converted to pixels: the full value is the horizontal padding and half of it the top
        // margin, e.g. 16 px padding and 8 px margin at density 2.0.
        int dimens = DensityUtils.dpToPx(this.context, 8.0f);
        int halfDimens = dimens / 2;
        this.titleView.setPadding(dimens, 0, dimens, 0);
        // The cast requires the title's parent to be a RelativeLayout; the params are set again so
        // the changed margin takes effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
        params.topMargin = halfDimens;
        this.titleView.setLayoutParams(params);
        this.batteryText.setText("");
        setupBatteryIcon();
        this.buttonView.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
        this.batteryText.setOnClickListener(this);
    }

    private void setupBatteryIcon() {
        // The icon is drawn as a 30dp square left compound drawable; setDrawableSize is called
        // before the drawable is attached.
        int dimen = DensityUtils.dpToPx(this.context, 30.0f);
        this.batteryText.setDrawableSize(dimen, dimen);
        this.batteryText.setCompoundDrawables(DrawableUtils.copyDrawableWithAppContext(this.batteryIcon), null, null, null);
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Restyles only while bit 1 is set, so an animation that finishes after hide leaves the
        // views untouched.
        if (isShown()) {
            setupViews();
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public boolean isShown() {
        return BitFlagUtils.hasFlags(this.state, 1);
    }

    public boolean isCharging() {
        return BitFlagUtils.hasFlags(this.state, 4);
    }

    public void release() {
        if (this.outAnimator != null) {
            // Listeners are removed before end and cancel so that ending does not call back into
            // onAnimationEnd on a controller that is being released.
            this.outAnimator.removeAllListeners();
            this.outAnimator.end();
            this.outAnimator.cancel();
            this.outAnimator = null;
        }
        if (this.inAnimator != null) {
            this.inAnimator.removeAllListeners();
            this.inAnimator.end();
            this.inAnimator.cancel();
            this.inAnimator = null;
        }
        // Views, the clock and the icon are dropped so the controller keeps nothing alive after
        // release.
        this.rootView = null;
        this.clock = null;
        if (this.iconView != null) {
            this.iconView.setImageDrawable(null);
        }
        this.batteryIcon = null;
    }
}
