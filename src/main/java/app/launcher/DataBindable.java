package app.launcher;

/**
 * A class that is required to handle the data binding to the given view
 * that describe the target to be bind the data
 */
public interface DataBindable {
    /**
     * Called by the adapters with the list item. The shown implementations ignore data of other
     * types.
     */
    void bindData(Object data); // callback for binding data for item view
}
