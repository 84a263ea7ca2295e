/*
 * Base RecyclerView adapter whose rows come from either a text array or a drawable array, chosen
 * by the useDrawables flag; subclasses supply bindItem and may override getViewType.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeItemAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected String[] texts;
    protected Drawable[] drawables;
    protected boolean useDrawables;

    public void setTexts(String[] texts, boolean useDrawables) {
        // Each setter overwrites the flag, so setTexts(texts, true) leaves the drawable array as
        // the source.
        this.texts = texts;
        this.useDrawables = useDrawables;
        notifyDataSetChanged();
    }

    public void setDrawables(Drawable[] drawables, boolean useDrawables) {
        this.drawables = drawables;
        this.useDrawables = useDrawables;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        if (useDrawables) {
            return drawables != null ? drawables.length : 0;
        } else {
            return texts != null ? texts.length : 0;
        }
    }

    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The modulo keeps the index inside the data; because the item count equals the data size,
        // position 3 of 5 stays 3.
        return getViewType(position % getDataSize());
    }

    @Override
    public final void onBindViewHolder(T holder, int position) {
        bindItem(holder, position % getDataSize());
    }

    @Override
    public final int getItemCount() {
        return getDataSize();
    }

    public abstract void bindItem(T holder, int position);
}
