package app.launcher;

/**
 * One data item of a consent request: the feature (module) that asks and the data it is about.
 */
public class BookmarkItem {

    public final String moduleId;
    public final String dataId;

    public BookmarkItem(String moduleId, String dataId) {
        this.moduleId = moduleId;
        this.dataId = dataId;
    }
}
