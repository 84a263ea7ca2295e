/*
 * Checked exception that carries only a message string.
 */
package app.launcher;

/**
 * Push异常
 */

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
