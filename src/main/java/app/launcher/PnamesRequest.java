/*
 * Carries one pnames string on top of the common request fields.
 */
package app.launcher;

public class PnamesRequest extends BaseRequest {

    private String pnames;

    public String getPnames() {
        return pnames;
    }

    public void setPnames(String pnames) {
        this.pnames = pnames;
    }
}
