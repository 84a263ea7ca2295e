/*
 * Pages by public start position and page count, beside the inherited string offset and limit.
 */
package app.launcher;

public class PagedRequest extends BaseRequest {
    public long startFrom;
    public int pageCount;
}
