/*
 * Abstract AdResultListener with no members of its own. It serves as the callback type for both
 * the group loader and the per-group worker.
 */
package app.launcher;

public abstract class LoaderCallback implements AdResultListener {
}
