package app.launcher;

/**
 * One page of the call-show catalogue: how many videos, starting after which cursor.
 */
public class PageRequest {
    public int pageCount;
    public long startFrom;
}
