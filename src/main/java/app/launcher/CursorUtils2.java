package app.launcher;

/**
 * Closes cursors, readers and streams, ignoring a null argument and any error on close (IoUtils's closers).
 */
public class CursorUtils2 extends IoUtils {
}
