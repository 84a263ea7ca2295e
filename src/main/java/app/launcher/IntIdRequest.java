/*
 * Adds an int identifier to the common request fields.
 */
package app.launcher;

public class IntIdRequest extends BaseRequest {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
