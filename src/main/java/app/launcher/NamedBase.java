package app.launcher;

/**
 * Something known by a name.
 */
public class NamedBase {
    private final String name;

    public NamedBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
