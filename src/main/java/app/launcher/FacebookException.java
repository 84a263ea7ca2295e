package app.launcher;

/**
 * Thrown when Facebook sign-in can't be set up.
 */
public class FacebookException extends Exception {
    public FacebookException(String message) {
        super(message);
    }
}
