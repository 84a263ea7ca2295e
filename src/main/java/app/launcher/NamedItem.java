/*
 * Item that hands its name to NamedBase.
 */
package app.launcher;

public class NamedItem extends NamedBase {

    public NamedItem(String name) {
        super(name);
    }
}
