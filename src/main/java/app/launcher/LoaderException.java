/*
 * Unchecked exception carrying only a message; toString just defers to the superclass.
 */
package app.launcher;

public class LoaderException extends RuntimeException {

    public LoaderException(String msg) {
        super(msg);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
