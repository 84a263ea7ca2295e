package app.launcher;

import java.io.Closeable;

/**
 * Closes cursors, readers and streams, ignoring a null argument and any error on close.
 */
public class CursorUtils2 {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
