/*
 * A touch starting with ACTION_DOWN clears the grid and begins drawing. Each move adds the first
 * not-yet-selected cell whose hit circle holds the finger, and ACTION_UP reports the finished
 * pattern. pattern keeps the order of the cells, while selected marks them on the 3x3 grid for the
 * duplicate check and for drawing. Both are reset together in clearPattern.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. A drawn pattern is reported as its cells and as a string of cell numbers,
 * 1 to 9 row by row, e.g. "1235" for the top row and then the centre.
 */
public class MaterialLockView extends View {

    /**
     * Cell has no equals, so two cells at the same place are different objects. Duplicates are
     * found through the selected grid instead.
     */
    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getNumber() {
            // For example, row 1, column 2 gives 1*3 + 2 + 1 = 6.
            return row * 3 + column + 1;
        }
    }

    /** Every callback defaults to a no-op. */
    public static abstract class OnPatternListener {
        public void onPatternStart() {
        }

        public void onPatternCellAdded(List<Cell> pattern, String data) {
        }

        public void onPatternDetected(List<Cell> pattern, String data) {
        }

        public void onPatternCleared() {
        }
    }

    /**
     * Holds cells in the order drawn, which is the order of the reported string.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean stealthMode;
    private boolean tactileFeedback;
    /**
     * Stays set until clearPattern, which also runs on the next ACTION_DOWN.
     */
    private boolean wrong;
    /**
     * True only between a down and an up. Moves outside that span add nothing.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 6 dp, converted to pixels with the screen density.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** In stealth mode the cells and the path of a drawn pattern are not shown. */
    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    /**
     * Does not notify the listener; onTouchEvent calls onPatternCleared itself.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        wrong = false;
        drawing = false;
        invalidate();
    }

    /** Shows the current pattern in the error colour until it is cleared. */
    public void showWrongPattern() {
        wrong = true;
        invalidate();
    }

    private float cellWidth() {
        // The padded area is split into thirds. For example, a width of 300 with no padding gives
        // 100 per column, and column 2's centre is at 250.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose inner circle holds the point, or null. */
    private Cell hitCell(float x, float y) {
        // The hit radius is 35% of the smaller cell side, 35 px for 100x100 cells, so touches in
        // the gaps between circles select nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // The listener gets a copy, so it cannot change the view's own list.
            listener.onPatternCellAdded(new ArrayList<>(pattern), patternString());
        }
    }

    private String patternString() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getNumber());
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes no events, so touches pass to the views behind it.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new pattern, dropping any wrong-pattern display.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                    listener.onPatternStart();
                }
                drawing = true;
                // fall through: the touched cell, if any, is the first one
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    Cell cell = hitCell(touchX, touchY);
                    // A cell already in the pattern is skipped, so each number appears at most
                    // once.
                    if (cell != null && !selected[cell.row][cell.column]) {
                        addCell(cell);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    invalidate();
                    // A tap that hit no cell reports nothing.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern), patternString());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded and reported as cleared, not detected.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are 8% of the smaller cell side, and selected ones are 1.6 times that. For 100 px
        // cells that gives 8 px and 12.8 px.
        float dot = Math.min(cellWidth(), cellHeight()) * 0.08f;
        int active = wrong ? Color.parseColor("#ff5151") : Color.WHITE;
        linePaint.setColor(active);
        // Stealth mode draws no path at all.
        if (!stealthMode && !pattern.isEmpty()) {
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
            }
            // While drawing, a line runs from the last cell to the finger.
            if (drawing) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // In stealth mode every dot is drawn unselected, so the pattern cannot be seen.
                boolean on = selected[r][c] && !stealthMode;
                dotPaint.setColor(on ? active : Color.parseColor("#99ffffff"));
                canvas.drawCircle(centerX(c), centerY(r), on ? dot * 1.6f : dot, dotPaint);
            }
        }
    }
}
