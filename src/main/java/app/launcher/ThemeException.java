package app.launcher;

/**
 * Thrown when a theme bundle can't be loaded; ThemeBundle.create then returns null.
 */
public class ThemeException extends Exception {
    public ThemeException() {
    }

    public ThemeException(String message) {
        super(message);
    }

    public ThemeException(Throwable cause) {
        super(cause);
    }
}
