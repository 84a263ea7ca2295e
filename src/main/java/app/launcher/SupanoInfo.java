/*
 * Serializable holder for a single public supano string.
 */
package app.launcher;

import java.io.Serializable;

public class SupanoInfo implements Serializable {

    public String supano;
}
