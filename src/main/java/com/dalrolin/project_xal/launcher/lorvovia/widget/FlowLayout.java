/*
 * Arranges children in rows that wrap at the available width, shows at most maxLines rows, and
 * aligns each row to the start, the center or the end. onMeasure decides which children stay
 * visible, setting the rest to GONE, and sizes the layout from the rows it counted. onLayout then
 * groups the remaining visible children into rows, records them in rows, rowHeights and rowWidths,
 * and places them. measuredChildCount, written by onMeasure, bounds the onLayout loop, and
 * visibleChildCount reports how many children onLayout placed. In a right-to-left locale the
 * children in each row are reversed before they are placed.
 */
package com.dalrolin.project_xal.launcher.lorvovia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.launcher.AttrIds;
import androidx.core.text.TextUtilsCompat;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout; entry i of rows, rowHeights and rowWidths describes the same row,
     * and the heights and widths include margins.
     */
    protected List<List<View>> rows = new ArrayList<>();
    protected List<Integer> rowHeights = new ArrayList<>();

    protected List<Integer> rowWidths = new ArrayList<>();
    /**
     * The row being filled; after onLayout it refers to the last row stored in rows.
     */
    private List<View> currentRow = new ArrayList<>();
    private int gravity;

    /**
     * Read by both onMeasure and onLayout, so a change only takes effect on the next measure and
     * layout pass.
     */
    public int maxLines = 10;
    public int visibleChildCount = 0;
    protected int measuredChildCount = 0;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 1 of the styleable holds the gravity; its default follows the locale direction, 1
        // (end) for right-to-left and -1 (start) otherwise, matching the cases handled in
        // onLayout.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.TagFlowLayout);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            this.gravity = a.getInt(1, 1);
        } else {
            this.gravity = a.getInt(1, -1);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        measuredChildCount = 0;
        int lineNumbers = 1;
        int realWidth = 0;
        int realHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int visibleCount = 0;
        // Only visible children, or a child hidden because it would wrap past the last row, advance
        // lineNumbers, and only while lineNumbers is at most maxLines. So it never passes maxLines + 1.
        for (int i = 0; i < childCount && lineNumbers <= this.maxLines + 1; i++) {
            // Counts every child examined, whether visible or hidden; onLayout uses this count as
            // its bound.
            measuredChildCount++;
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = (child.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin;
            int childHeight = (child.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin;
            // A child is hidden if it cannot fit the width, or if it and the next one overflow the first line
            boolean preChildBeOut = false;
            if (i < childCount - 1) {
                View preChild = getChildAt(i + 1);
                // The next child is measured here only so its width can be looked at in advance.
                measureChild(preChild, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams preLp = (MarginLayoutParams) preChild.getLayoutParams();
                int preChildWidth = (preChild.getMeasuredWidth() + preLp.leftMargin) + preLp.rightMargin;
                if (lineNumbers == 1) {
                    // Applies only on the first line before any child is visible; e.g. in width
                    // 400, a child 250 wide followed by one 150 wide gives 400 >= 400, so the
                    // first is hidden.
                    preChildBeOut = (preChildWidth + childWidth) + 0 >= sizeWidth && visibleCount == 0;
                }
            }
            // These two checks compare against the full spec width, while the wrap tests below
            // subtract padding.
            if (childWidth + 0 >= sizeWidth) {
                preChildBeOut = true;
            }
            boolean wrapsPastLast = lineNumbers == this.maxLines && (lineWidth + childWidth) + 0 > (sizeWidth - getPaddingLeft()) - getPaddingRight();
            // After lineNumbers passes maxLines every later child is hidden, since wrapsPastLast
            // needs lineNumbers to equal maxLines.
            if (lineNumbers > this.maxLines || preChildBeOut || wrapsPastLast) {
                child.setVisibility(GONE);
                if (wrapsPastLast && !preChildBeOut) {
                    lineNumbers++;
                }
            } else {
                child.setVisibility(VISIBLE);
                visibleCount++;
            }
            // A hidden last child still closes the current row, so that row's height is counted.
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    realWidth = Math.max(lineWidth, realWidth);
                    realHeight += lineHeight;
                }
            } else {
                // Example, width 400, no padding, children 100, 150, 200: the first two share a
                // row (250), the third wraps to row two, and the result is width 250 and two row
                // heights.
                if ((lineWidth + childWidth) + 0 > (sizeWidth - getPaddingLeft()) - getPaddingRight()) {
                    lineNumbers++;
                    // A child that would wrap past maxLines is hidden above and not counted in
                    // the totals.
                    if (lineNumbers <= this.maxLines) {
                        realWidth = Math.max(realWidth, lineWidth);
                        lineWidth = childWidth;
                        realHeight += lineHeight;
                        lineHeight = childHeight;
                    }
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                if (i == childCount - 1) {
                    realWidth = Math.max(lineWidth, realWidth);
                    realHeight += lineHeight;
                }
            }
        }
        // EXACTLY takes the given size as is; otherwise the content size gets the padding added,
        // e.g. rows 250 wide with 10 px each side give 270.
        if (modeWidth == MeasureSpec.EXACTLY) {
            realWidth = sizeWidth;
        } else {
            realWidth += getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            realHeight = sizeHeight;
        } else {
            realHeight += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // Clearing currentRow empties the list that the previous pass stored as its last row; that
        // list is no longer used once rows is cleared.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount && i <= measuredChildCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // Margins are added as in onMeasure; when the child does not fit, the finished row
                // is stored and a new row starts with this child.
                if ((childWidth + lineWidth) + lp.leftMargin + lp.rightMargin > (width - getPaddingLeft()) - getPaddingRight()) {
                    rowHeights.add(lineHeight);
                    rows.add(currentRow);
                    rowWidths.add(lineWidth);
                    lineWidth = 0;
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                    currentRow = new ArrayList<>();
                }
                lineWidth += (childWidth + lp.leftMargin) + lp.rightMargin;
                lineHeight = Math.max(lineHeight, (childHeight + lp.topMargin) + lp.bottomMargin);
                currentRow.add(child);
            }
        }
        // The last row is always stored, so rows has at least one entry, which is empty when no
        // child is visible.
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(currentRow);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowCount = rows.size();
        visibleChildCount = 0;
        for (int i2 = 0; i2 < rowCount; i2++) {
            currentRow = rows.get(i2);
            lineHeight = rowHeights.get(i2);
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                // Reversing in place places the row's last child leftmost and leaves the list
                // stored in rows in on-screen left-to-right order.
                Collections.reverse(currentRow);
            }
            int currentRowWidth = rowWidths.get(i2);
            switch (this.gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // Example: width 500, row 300, padding 10 gives left = 100.
                    left = ((width - getPaddingLeft() - getPaddingRight() - currentRowWidth) / 2) + getPaddingLeft();
                    break;
                case 1:
                    // Example: width 500, row 300 and right padding 10 give left = 190.
                    left = (width - currentRowWidth) - getPaddingRight();
                    break;
                default:
                    break;
            }

            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);
                // Rows at index maxLines or later are hidden and earlier rows are set VISIBLE, so
                // this pass decides the final visibility of every child it grouped.
                if (i2 >= maxLines) {
                    child.setVisibility(GONE);
                } else {
                    child.setVisibility(VISIBLE);
                }
                if (child.getVisibility() != GONE) {
                    visibleChildCount++;
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    child.layout(lc, tc, child.getMeasuredWidth() + lc, child.getMeasuredHeight() + tc);
                    left += ((child.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin);
                }
            }
            // Rows stack with no extra spacing; each one moves top down by its tallest child plus
            // that child's vertical margins.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
