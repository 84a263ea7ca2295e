/*
 * Exposes a page count through a getter; the field defaults to zero.
 */
package app.launcher;

public class PageInfo {
    private int pages;

    public int getPages() {
        return pages;
    }
}
