/*
 * A view stub is inflated into this view. The chained setters then fill in the texts, the target
 * and the callback, and show() draws a shadow around the target and makes the view visible. The
 * button hides it again and reports to the callback. reset() clears target and callback and hides
 * it without reporting, so setup must be repeated before the next show().
 */
package com.dalrolin.beginnerguide;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.R;
import app.launcher.ShadowDrawable;
import app.launcher.ShadowProvider;

/**
 * A first-run hint over the home screen: the screen is dimmed except around the target view, with
 * a title, a message and a button that closes the hint.
 */
public class BeginnerGuideView extends FrameLayout implements View.OnClickListener {

    /** Told when the hint closes: result 0 and shown 1 when the user closed it with the button. */
    public interface Callback {
        void onResult(int result, int shown);
    }

    private ShadowProvider target;
    private Callback callback;
    private TextView titleView;
    private TextView messageView;
    private TextView buttonView;

    public BeginnerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root must be a BeginnerGuideView, or the cast fails.
     */
    public static BeginnerGuideView inflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.beginner_guide_view);
        return (BeginnerGuideView) stub.inflate();
    }

    /**
     * The child views exist only from here on, so the text setters must not be called before
     * inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.beginner_guide_title);
        messageView = findViewById(R.id.beginner_guide_message);
        buttonView = findViewById(R.id.beginner_guide_button);
        buttonView.setOnClickListener(this);
    }

    /**
     * Hides without calling the callback.
     */
    public void reset() {
        target = null;
        callback = null;
        setVisibility(View.GONE);
    }

    public BeginnerGuideView setTarget(ShadowProvider target) {
        this.target = target;
        return this;
    }

    public BeginnerGuideView setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public BeginnerGuideView setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    /**
     * Only the title takes the colour.
     */
    public BeginnerGuideView setHighlightColor(int colorResId) {
        titleView.setTextColor(getResources().getColor(colorResId));
        return this;
    }

    public BeginnerGuideView setButtonText(int resId) {
        buttonView.setText(resId);
        return this;
    }

    public BeginnerGuideView setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (target != null) {
            RectF rect = target.getRect();
            ShadowDrawable shadow = target.getShadow();
            // The shadow is centred on the target's rect and sized to it, so the lit area follows
            // the target.
            shadow.setStart(rect.centerX(), rect.centerY()).setEnd(rect.width(), rect.height());
            setBackground(shadow);
        }
        // Without a target the background stays as it was.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The callback is kept after closing, so a later show() reports to it again unless reset()
        // runs first.
        setVisibility(View.GONE);
        if (callback != null) {
            callback.onResult(0, 1);
        }
    }
}
