/*
 * Draws one glyph string from the interaction icon font, centred in its bounds, and switches
 * between two string resources as its checked state changes. The paint comes from IconFont at a
 * resource size, with the InteractionIconFont typeface and opaque white colour. Alpha and colour
 * filter calls act on that same paint. setChecked swaps the text and asks for a redraw only when
 * the state actually changes, and toggle goes through setChecked.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.Checkable;

public class CheckableTextDrawable extends Drawable implements Checkable {
    private boolean checked;
    private Context context;
    private String text;
    private final TextPaint textPaint;
    private int textX;
    private int textY;

    public CheckableTextDrawable(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        this.textPaint = IconFont.getDefault().getPaint(resources.getDimensionPixelSize(2131165889));
        this.textPaint.setTypeface(InteractionIconFont.getTypeface());
        this.textPaint.setColor(-1);
        // text is still null when the constructor runs, so the unchecked string is always loaded
        // here.
        if (this.text == null) {
            this.text = context.getString(2131755769);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.textX = rect.centerX();
        // The baseline sits 0.45 of the text size below the centre to centre the glyph vertically;
        // a centreY of 50 with a 40 px text size gives 68.
        this.textY = (int) (rect.centerY() + (this.textPaint.getTextSize() * 0.45f));
    }

    @Override // android.graphics.drawable.Drawable
    public void setBounds(Rect rect) {
        super.setBounds(rect);
    }

    @Override // android.graphics.drawable.Drawable
    public int getAlpha() {
        return this.textPaint.getAlpha();
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
        this.textPaint.setAlpha(i);
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        return this.checked;
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // Loads the string for the new state; invalidateSelf then asks the host view to
            // redraw.
            this.text = this.checked ? this.context.getString(2131755771) : this.context.getString(2131755769);
            invalidateSelf();
        }
    }

    @Override // android.widget.Checkable
    public void toggle() {
        setChecked(!this.checked);
    }
}
