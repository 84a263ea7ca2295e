/*
 * Base for the parts that a ThemeBundle builds on request. Each part keeps a reference to the
 * bundle that created it.
 */
package app.launcher;

public abstract class ThemeComponent {
    private ThemeBundle owner;

    public ThemeComponent(ThemeBundle owner) {
        this.owner = owner;
    }

    public ThemeBundle getOwner() {
        return owner;
    }
}
