package app.launcher;

/**
 * Request body with a single id, given at construction and changeable later.
 */
public class IdRequest extends BaseBean {
    private long id;

    public IdRequest(long j) {
        this.id = j;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long j) {
        this.id = j;
    }
}
