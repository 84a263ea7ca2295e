/*
 * Feeds each touch it receives to a ScaleGestureDetector and a GestureDetector. Pinches, and drags
 * while zoomed, build a pending change in the zoom matrix, which applyZoom folds into the image
 * matrix and then clears. scale tracks the total zoom within 1 to 4; at 1 the view falls back to
 * FIT_CENTER. While zoomed, the view asks its parent not to intercept touches, so drags pan the
 * image instead of scrolling the parent. Single taps are turned into fractions of the drawn image
 * and passed to the Attacher's listener.
 */
package com.velsania.incubator.cards.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.launcher.OnPhotoTapListener;

/**
 * An image view the user zooms with two fingers (1x to 4x) and resets with a double tap; a
 * single tap goes to the attacher's photo-tap listener.
 */
public class PhotoView extends ImageView {
    private final Attacher attacher = new Attacher();
    /**
     * Holds only the change since the last applyZoom; it is reset after each use.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total is clamped and only the step next/scale is applied: at 3.5 a factor of
                // 2 clamps to 4, so the step is 4/3.5.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                attacher.onTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom.reset();
                scale = 1f;
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances are previous minus current positions, so they are negated
                    // to move the image with the finger.
                    zoom.postTranslate(-dx, -dy);
                    applyZoom();
                }
                return true;
            }
        });
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Once back at 1x the parent may intercept again.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Returning true keeps the whole gesture coming to this view, even when nothing is zoomed.
        return true;
    }

    private void applyZoom() {
        if (scale <= 1f) {
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // The copy of the current image matrix, as FIT_CENTER or earlier steps left it, becomes
        // the base, so switching to MATRIX keeps the image in place before the new change is
        // applied on top.
        Matrix base = new Matrix(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
        base.postConcat(zoom);
        // Clearing zoom after folding it in means each gesture step is applied once.
        zoom.reset();
        setImageMatrix(base);
    }

    /** Hands single taps on the view to the photo-tap listener. */
    public static class Attacher {
        private OnPhotoTapListener listener;

        public void setOnPhotoTapListener(OnPhotoTapListener listener) {
            this.listener = listener;
        }

        void onTap(ImageView view, float x, float y) {
            if (listener == null) {
                return;
            }
            Drawable d = view.getDrawable();
            // Without a drawable, the view's own size is mapped instead.
            RectF rect = new RectF(0, 0, d == null ? view.getWidth() : d.getIntrinsicWidth(),
                    d == null ? view.getHeight() : d.getIntrinsicHeight());
            view.getImageMatrix().mapRect(rect);
            // A fraction of the drawn image: a tap at x 150 over an image drawn from 100 to 300
            // gives 0.25. Taps outside the image fall outside 0..1, and a zero-size rect gives 0.
            float px = rect.width() > 0 ? (x - rect.left) / rect.width() : 0;
            float py = rect.height() > 0 ? (y - rect.top) / rect.height() : 0;
            listener.onPhotoTap(view, px, py);
        }
    }
}
