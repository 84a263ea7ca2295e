/*
 * Gives each new bean a random UUID string, which the setter can replace, and makes all subclasses
 * Serializable.
 */
package app.launcher;

import java.io.Serializable;
import java.util.UUID;

public class BaseBean implements Serializable {
    protected String uuid = UUID.randomUUID().toString();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String Uuid) {
        this.uuid = Uuid;
    }
}
