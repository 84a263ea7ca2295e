/*
 * Request with an extra string and an int id whose offset and limit accessors are redirected to
 * its own fields.
 */
package app.launcher;

public class ExtraRequest extends BaseRequest {

    private String offset2;
    private String limit2;

    private String extra;

    private int id;

    /**
     * These overrides read and write offset2, so the private base offset field stays unset and
     * values are reachable only through the getters.
     */
    @Override
    public String getOffset() {
        return offset2;
    }

    @Override
    public void setOffset(String offset2) {
        this.offset2 = offset2;
    }

    @Override
    public String getLimit() {
        return limit2;
    }

    @Override
    public void setLimit(String limit2) {
        this.limit2 = limit2;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
