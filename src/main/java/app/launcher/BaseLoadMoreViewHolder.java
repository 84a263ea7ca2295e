/*
 * Base class for load-more footer presenters. Subclasses show a numeric state, and retry() passes
 * the request to the LoadMoreListener.
 */
package app.launcher;

public abstract class BaseLoadMoreViewHolder extends CardPresenter {
    private LoadMoreListener loader;

    protected BaseLoadMoreViewHolder() {
        super(null, null);
    }

    public abstract void setState(int state);

    public void setLoader(LoadMoreListener loader) {
        this.loader = loader;
    }

    /**
     * Call setLoader first, because loader starts null.
     */
    protected void retry() {
        loader.resume();
    }
}
