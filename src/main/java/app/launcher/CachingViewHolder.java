/*
 * RecyclerView holder that wraps one item view, looks up child views by id on demand and remembers
 * them, and offers chainable setters for text, images, typeface, visibility and click listeners.
 * The static factories either wrap an existing view or inflate a layout, returning null when given
 * no context or inflater.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CachingViewHolder
        extends RecyclerView.ViewHolder
{
    /**
     * The same view passed to the super constructor, kept for getView and child lookups.
     */
    private View view;
    private Resources resources;
    /**
     * Child views keyed by id, filled lazily by findView.
     */
    private SparseArray<View> views;

    public CachingViewHolder(Context context, View view) {
        super(view);
        this.view = view;
        this.views = new SparseArray();
        this.resources = context.getResources();
    }

    public static CachingViewHolder createFromView(Context context, View view) {
        if (context == null) {
            // A null context yields a null holder, so callers must check the result.
            return null;
        }
        return new CachingViewHolder(context, view);
    }

    public static CachingViewHolder createFromContext(Context context, ViewGroup parent, int layoutId) {
        if (context == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return createFromInflater(layoutInflater, parent, layoutId);
    }

    public static CachingViewHolder createFromInflater(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        if (inflater == null) {
            return null;
        }
        // With attachToRoot false, the parent only supplies layout params; RecyclerView attaches
        // the view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new CachingViewHolder(inflater.getContext(), view);
    }

    public View getView() {
        return this.view;
    }

    // Looks up a child view once and caches it by id.
    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            // An id with no matching child stores null, so the search is repeated on the next
            // call.
            view = this.view.findViewById(viewId);
            this.views.put(viewId, view);
        }
        // Unchecked cast; a wrong target type fails where the caller uses the result.
        return (T)view;
    }

    public CachingViewHolder setText(int viewId, CharSequence text) {
        // Throws ClassCastException if the id belongs to a non-TextView and NullPointerException
        // if no child has that id.
        TextView textView = (TextView)findView(viewId);
        textView.setText(text);
        // Returns this so calls chain, for example setText(a, x).setVisible(b, false).
        return this;
    }

    public CachingViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = (ImageView)findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public CachingViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView textView = (TextView)findView(viewId);
        textView.setTypeface(typeface);
        return this;
    }

    public CachingViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hides with GONE, so the view takes no space; setVisibility allows INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CachingViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public CachingViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
