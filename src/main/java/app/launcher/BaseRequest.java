/*
 * Serializable base request holding a protocol version, paging offset and limit kept as strings,
 * and a density value; subclasses add fields and some reroute the paging accessors.
 */
package app.launcher;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    private int version;

    /**
     * Offset and limit are plain strings, so no numeric range is enforced here.
     */
    private String offset;
    private String limit;

    private int dpi;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
