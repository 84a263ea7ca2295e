/*
 * Request body that holds a single long id, given to the constructor and replaceable later.
 */
package app.launcher;

public class IdRequest extends BaseBean {
    private long id;

    public IdRequest(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
