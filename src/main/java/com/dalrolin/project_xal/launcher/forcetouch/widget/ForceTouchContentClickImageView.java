/*
 * Finds the non-transparent area of a bitmap when it is set, and treats only touches inside that
 * area as a click. setImageBitmap scans the pixels once and stores the bounds in contentRect.
 * onTouchEvent reads contentRect on each event, so a bitmap must be set before touches are tested.
 * Until then the rect is empty and every press is refused.
 */
package com.dalrolin.project_xal.launcher.forcetouch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrolin.project_xal.launcher.widget.EnhancedImageView;

public class ForceTouchContentClickImageView extends EnhancedImageView {
    /**
     * True while the current gesture began inside contentRect and has not since left it.
     */
    private boolean pressedInside;
    /**
     * Holds bitmap pixel coordinates, but is tested against view-local touch points with no
     * scaling. Rect.contains treats right and bottom as exclusive.
     */
    Rect contentRect = new Rect();

    public ForceTouchContentClickImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Only a pixel value of exactly 0 counts as empty. Stepping by 2 can shift an edge by one,
        // e.g. content starting at column 3 is first found at column 4.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scan every second column from the left for the first non-transparent pixel
        int left = 0;
        for (int x = 0; x < width; x += 2) {
            boolean isColLeftEdge = true;
            for (int y = 0; y < height; y += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    isColLeftEdge = false;
                    break;
                }
            }
            if (!isColLeftEdge) {
                left = x;
                break;
            }
        }
        // Scan every second column from the right; stays at width - 1 if nothing is found
        int right = width - 1;
        // For a width of 10 this tests columns 9, 7, 5, 3 and 1, so even columns are never checked
        // from this side.
        for (int x = width - 1; x > -1; x -= 2) {
            boolean isColRightEdge = true;
            for (int y = 0; y < height; y += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    isColRightEdge = false;
                    break;
                }
            }
            if (!isColRightEdge) {
                right = x;
                break;
            }
        }
        // Scan every second row from the top
        int top = 0;
        for (int y = 0; y < height; y += 2) {
            boolean isRowTopEdge = true;
            for (int x = 0; x < width; x += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    isRowTopEdge = false;
                    break;
                }
            }
            if (!isRowTopEdge) {
                top = y;
                break;
            }
        }
        // Scan every second row from the bottom
        int bottom = 0;
        for (int y = height - 1; y > -1; y -= 2) {
            boolean isRowBottomEdge = true;
            for (int x = 0; x < width; x += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    isRowBottomEdge = false;
                    break;
                }
            }
            if (!isRowBottomEdge) {
                bottom = y;
                break;
            }
        }
        // A fully transparent bitmap leaves top and bottom at 0, so the rect has zero height and
        // contains() rejects every touch.
        this.contentRect.set(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            // Returning false here means the view gets no further events for this gesture.
            case MotionEvent.ACTION_DOWN:
                this.pressedInside = this.contentRect.contains(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The click fires whenever the press started inside and has not left; the return
                // value then reflects the lift point.
                if (this.pressedInside) {
                    this.pressedInside = this.contentRect.contains(x, y);
                    performClick();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves, pressedInside stays false until the next down, so the
                // later up does not click.
                if (this.pressedInside) {
                    this.pressedInside = this.contentRect.contains(x, y);
                    break;
                }
                break;
        }
        return this.pressedInside;
    }

    @Override
    protected void onSizeChanged(int wNew, int hNew, int wOld, int hOld) {
        super.onSizeChanged(wNew, hNew, wOld, hOld);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
    }
}
