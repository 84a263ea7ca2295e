/*
 * Abstract base for presenters that inflate one MenuItemView container and fill it with one child
 * view per visible PanelOptions item of an attached MenuBuilder. attach must run before createView
 * so the container is initialized with the model. createView inflates the container once and
 * populates it through setEnabled, which reuses ItemView children at each position and calls the
 * subclass's bindItem. Inflation uses the inflater from the constructor's context, while attach
 * stores a separate context and inflater. setItemActive does nothing and handleEvent returns false
 * when no callback has been set through setCallback.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseCardAdapter implements PanelPresenter {
    /**
     * Context passed to the constructor; its inflater builds the container and every item view.
     */
    protected Context appContext;
    protected LayoutInflater appInflater;
    public MenuItemView container;
    /**
     * Context supplied by attach, null until attach is called; the same holds for the inflater
     * built from it.
     */
    protected Context context;
    private PanelPresenter.Callback listener;
    public MenuBuilder model;
    /**
     * Value returned by getSize and set only through setViewType; 0 until set.
     */
    private int size;
    private int layoutResId;
    private int itemLayoutResId;
    protected LayoutInflater inflater;

    public BaseCardAdapter(Context applicationContext, int layoutResId, int itemLayoutResId) {
        super();
        this.appContext = applicationContext;
        this.appInflater = LayoutInflater.from(this.appContext);
        this.layoutResId = layoutResId;
        this.itemLayoutResId = itemLayoutResId;
    }

    @Override
    public void attach(Context activityContext, MenuBuilder m) {
        this.context = activityContext;
        this.inflater = LayoutInflater.from(this.context);
        this.model = m;
    }

    /**
     * Inflates the container only on the first call, with attachToRoot false so the caller decides
     * where to add it, then fills it via setEnabled; later calls return the same view without
     * rebinding.
     */
    public MenuItemView createView(ViewGroup main_contents_canvas) {
        if(this.container == null) {
            this.container = ((MenuItemView)this.appInflater.inflate(this.layoutResId, main_contents_canvas, false));
            this.container.initialize(this.model);
            this.setEnabled(true);
        }

        return this.container;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    public void setViewType(int viewType) {
        this.size = viewType;
    }

    // Rebinds the item views to the model's visible items and drops surplus children
    @Override
    public void setEnabled(boolean enabled) {
        ViewGroup container = (ViewGroup)this.container;
        // Before createView runs there is no container, so nothing is bound.
        if(container == null) {
            return;
        }

        // viewPosition counts only items accepted by shouldShow, so it is always the child index
        // the next shown item occupies.
        int viewPosition = 0;
        if(this.model != null) {
            this.model.prepareItems();
            ArrayList<PanelOptions> pitems = this.model.getVisibleItems();
            int pitemCount = pitems.size();

            for(int index = 0; index < pitemCount; ++index) {
                PanelOptions item = pitems.get(index);
                if(this.shouldShow(viewPosition, item)) {
                    View childView = container.getChildAt(viewPosition);
                    // Item the existing child last showed, or null when there is no child at this
                    // position or the child is not an ItemView.
                    PanelOptions modelItem = (childView instanceof MenuItemView.ItemView ? ((MenuItemView.ItemView)childView).getItemData() : null);
                    View itemView = this.getItemView(item, childView, container);
                    // A view rebound to a different item drops any pressed state and skips
                    // drawable transition animations left over from the old item.
                    if(item != modelItem) {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }

                    // getItemView returns the same child when it could reuse it; only a newly
                    // inflated view needs inserting at this index.
                    if(itemView != childView) {
                        this.attachView(itemView, viewPosition);
                    }

                    ++viewPosition;
                }
            }
        }

        // Trims children beyond the last shown item: with 3 shown items and 5 children, the
        // children at indexes 3 and 4 are removed. The index advances only when removeViewAt
        // returns false, letting a subclass keep a child without looping forever.
        while(viewPosition < container.getChildCount()) {
            if(!this.removeViewAt(container, viewPosition)) {
                ++viewPosition;
            }
        }
    }

    protected void attachView(View view, int index) {
        // A view can have only one parent, so it is detached from any previous parent before being
        // added at index.
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }

        ((ViewGroup)this.container).addView(view, index);
    }

    /**
     * Returning true tells setEnabled the child is gone and the same index now holds the next one.
     */
    protected boolean removeViewAt(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public void setCallback(PanelPresenter.Callback cb) {
        this.listener = cb;
    }

    public PanelPresenter.Callback getListener() {
        return listener;
    }

    public MenuItemView.ItemView createItemView(ViewGroup parent) {
        return ((MenuItemView.ItemView)this.appInflater.inflate(this.itemLayoutResId, parent, false));
    }

    public View getItemView(PanelOptions item, View convertView, ViewGroup parent) {
        // Reuses convertView when it is an ItemView, otherwise inflates a new one from the item
        // layout; either way bindItem fills it.
        MenuItemView.ItemView itemView = (convertView instanceof MenuItemView.ItemView ? ((MenuItemView.ItemView)convertView) : this.createItemView(parent));
        this.bindItem(item, itemView);
        return (View)itemView;
    }

    public abstract void bindItem(PanelOptions item, MenuItemView.ItemView itemView);

    /**
     * Hook for subclasses to skip items; the default shows every visible item.
     */
    public boolean shouldShow(int pos, PanelOptions item) {
        return true;
    }

    @Override
    public boolean canShow(MenuBuilder menu, PanelOptions item) { return false; }

    @Override
    public boolean canHide(MenuBuilder menu, PanelOptions item) {
        return false;
    }

    @Override
    public void setItemActive(final MenuBuilder menu, boolean isOn) {
        PanelPresenter.Callback callback = this.listener;
        if(callback == null) {
            return;
        }
        else {
            callback.onItemChanged(menu, isOn);
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public boolean handleEvent(PanelEvent event) {
        return this.listener != null && this.listener.handleEvent(event);
    }
}
