package app.launcher;

/**
 * Same as IntIdRequest but with the id held as a string.
 */
public class StringIdRequest extends BaseRequest {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
