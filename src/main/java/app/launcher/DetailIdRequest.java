/*
 * Request body that carries one long id, set at construction and changeable through setId.
 */
package app.launcher;

public class DetailIdRequest extends BaseBean {
    private long id;

    public DetailIdRequest(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
