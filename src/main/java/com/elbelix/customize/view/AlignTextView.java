/*
 * Justified text view that wraps and draws its own text, spreading each line's leftover width
 * evenly between its characters. setText marks the layout stale. The next onLayout splits the text
 * into paragraphs, wraps each with wrapLine, and asks a throwaway plain TextView, through
 * measureLayout, for a line count and height, from which it derives the line pitch and spacing.
 * onLayout then enlarges the bottom padding to fit the extra wrapped lines, raising ignorePadding
 * so its own setPadding call keeps the saved base. onDraw uses lines, paragraphEnds, lineRatio and
 * extraSpacing to place every character separately.
 */
package com.elbelix.customize.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeStoreResourceIds.StyleableRes;

@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {
    /**
     * Gap added below each line on top of lineRatio, derived from the XML line-spacing attributes.
     */
    private float extraSpacing = 0.0f;
    private int viewWidth;
    /**
     * Wrapped lines of all paragraphs in draw order; an empty paragraph appears as a single
     * newline-string entry.
     */
    private List<String> lines = new ArrayList<String>();
    /**
     * Indexes into lines of each non-empty paragraph's last line; these lines are aligned instead
     * of stretched.
     */
    private List<Integer> paragraphEnds = new ArrayList<Integer>();

    private Alignment alignment = Alignment.ALIGN_LEFT;

    private boolean needsMeasure = true;
    /**
     * Average height per line from the plain TextView measurement, used as the line pitch when
     * drawing.
     */
    private float lineRatio;

    private float spacingMultiplier = 1.0f;
    private float spacingExtra = 0.0f;
    private int textHeight = 0;
    private int lineCount = 0;

    /**
     * Bottom padding set from outside, kept so that onLayout adds its extra padding to it and not
     * to an already enlarged value.
     */
    private int bottomPaddingBase = 0;
    /**
     * Raised just before onLayout's own setPadding call so that call leaves bottomPaddingBase
     * unchanged.
     */
    private boolean ignorePadding = false;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier });
        // Indexes 0 and 1 follow the order of the attribute array passed above.
        spacingExtra = attrArray.getDimensionPixelSize(0, 0);
        spacingMultiplier = attrArray.getFloat(1, 1.0f);
        bottomPaddingBase = getPaddingBottom();
        attrArray.recycle();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AlignTextView);
        // 0 or any unknown value gives left, 1 gives center and 2 gives right.
        int align = a.getInt(StyleableRes.AlignTextView_align, 0);
        switch (align) {
            case 0:
            default:
                alignment = Alignment.ALIGN_LEFT;
                break;
            case 2:
                alignment = Alignment.ALIGN_RIGHT;
                break;
            case 1:
                alignment = Alignment.ALIGN_CENTER;
                break;
        }
        a.recycle();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Wrapping runs once after each setText; later layout passes keep the existing lines and
        // padding.
        if (!needsMeasure) {
            return;
        }
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        TextPaint paint = getPaint();
        lines.clear();
        paragraphEnds.clear();

        // Split text into paragraphs
        String[] paragraphsArray = text.split("\\n");
        for (String paragraph : paragraphsArray) {
            wrapLine(paint, paragraph);
        }
        measureLayout(text, paint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        // Example: a plain TextView 120 px tall with 3 lines gives a lineRatio of 40.
        lineRatio = textHeight * 1.0f / lineCount;
        // With multiplier 1.5 and extra 4 px, this gives 40 × 0.5 + 4 = 24.
        extraSpacing = lineRatio * (spacingMultiplier - 1.0f) + spacingExtra;
        // Pads for the lines this wrapping produced beyond the plain TextView's count; 5 wrapped
        // lines against 3 add 2 × (40 + 24) = 128 px, and fewer lines give a negative amount.
        int extraPadding = (int) (((lines.size() - lineCount) * (lineRatio + extraSpacing)));
        ignorePadding = true;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPaddingBase + extraPadding);
        needsMeasure = false;
    }

    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.bottom - metrics.descent + metrics.ascent - metrics.top;
        // Starts at the text size minus the font's room above the ascent and below the descent.
        float baseline = getTextSize() - height;
        if ((getGravity() & 0x1000) == 0) {
            baseline += (lineRatio - baseline) / 2;
        }
        int startY = getPaddingTop();
        int startX = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int availableWidth = viewWidth - startX - paddingRight;

        for (int i = 0; i < lines.size(); i++) {
            float lineY = baseline + i * lineRatio;
            String line = lines.get(i);
            float currentX = startX;
            // Width left over when the line is drawn at natural spacing.
            float extraWidth = availableWidth - paint.measureText(line);
            // The leftover is shared among the line.length() - 1 gaps; 20 px over an 11-character
            // line gives 2 px per gap.
            float spacePerChar = extraWidth / (line.length() - 1);
            // The last line of a paragraph is not stretched; it follows the alignment
            if (paragraphEnds.contains(i)) {
                spacePerChar = 0.0f;
                if (alignment == Alignment.ALIGN_CENTER) {
                    currentX += extraWidth / 2;
                } else if (alignment == Alignment.ALIGN_RIGHT) {
                    currentX += extraWidth;
                }
            }
            for (int j = 0; j < line.length(); j++) {
                // Each character's x is the natural width of the text before it plus j gaps of
                // spacePerChar.
                float charWidth = paint.measureText(line.substring(0, j));
                // The y position adds the lineRatio pitch and i gaps of extraSpacing to the top
                // padding.
                canvas.drawText(line.substring(j, j + 1), charWidth + j * spacePerChar + currentX, startY + lineY + i * extraSpacing, paint);
            }
        }
    }

    /**
     * Alignment only affects drawing, so a redraw is enough and no new wrap is started.
     */
    public void setAlign(Alignment align) {
        alignment = align;
        invalidate();
    }

    /**
     * Adds one paragraph's wrapped lines to lines and records its last line in paragraphEnds; an
     * empty paragraph adds a placeholder line and no paragraph end.
     */
    private void wrapLine(Paint paint, String text) {
        if (text.length() == 0) {
            lines.add("\n");
        } else {
            // The width of one wide glyph sets maxChars, the block of characters taken without
            // measuring; a viewWidth of 300 with a glyph 30 wide gives 10.
            float charWidth = paint.measureText("中");
            int maxChars = (int) (viewWidth / charWidth);

            int charCount = 0;
            int textLength = text.length();
            float currentWidth = 0;

            // Ensure we don't go past the end of the string
            StringBuilder line = new StringBuilder(text.substring(0, Math.min(maxChars + 1, text.length())));

            // From index maxChars + 1, each step measures the current line from charCount through
            // i; the first seeded block is not measured on its own.
            for (int i = maxChars + 1; i < textLength; i++) {
                currentWidth = paint.measureText(text.substring(charCount, i + 1));

                // On overflow the line is flushed and the next one is seeded with maxChars
                // characters from i, or with the whole remainder when that fits in maxChars.
                if (currentWidth > viewWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder();
                    if (textLength - i <= maxChars) {
                        lines.add(text.substring(i));
                        break;
                    }
                    int endIndex = i + maxChars;
                    line.append(text.substring(i, endIndex));
                    charCount = i;

                    // Set to endIndex - 1 so that the loop's increment resumes at endIndex, just
                    // after the seeded block.
                    i = endIndex - 1;
                } else {
                    line.append(text.charAt(i));  // Append every character
                }
            }
            if (line.length() > 0) {
                lines.add(line.toString());
            }

            paragraphEnds.add(lines.size() - 1); // Store index of the last line in this paragraph
        }
    }

    public void setText(CharSequence text, BufferType type) {
        // Marks the wrap stale, so the next onLayout rebuilds lines, paragraphEnds and the
        // padding.
        needsMeasure = true;
        super.setText(text, type);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Calls from outside update the saved base; the call from onLayout keeps the old base and
        // only lowers the flag.
        if (!ignorePadding) {
            bottomPaddingBase = bottom;
        }
        ignorePadding = false;
        super.setPadding(left, top, right, bottom);
    }

    // 定义对齐方式枚举
    public enum Alignment {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    // 用普通 TextView 测量文本的行数和高度
    private void measureLayout(String text, float textSize, int width) {
        // A new TextView keeps the default line spacing and typeface, so its height gives the
        // plain line pitch, and spacing is added separately through extraSpacing.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize); // 设置字体大小
        // 转换宽度和高度为 MeasureSpec
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // An unbounded height lets the view report the full height of all its lines.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // 测量 TextView
        textView.measure(widthMeasureSpec, heightMeasureSpec);

        // 获取文本的行数和高度
        lineCount = textView.getLineCount();
        textHeight = textView.getMeasuredHeight();
    }
}
