package app.launcher;

/**
 * Thrown when a payload can't be encrypted.
 */
public class EncryptException extends Exception {
    public EncryptException(String message) {
        super(message);
    }
}
