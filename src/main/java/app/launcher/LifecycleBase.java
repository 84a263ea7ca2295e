/*
 * Abstract base whose release() does nothing until a subclass overrides it.
 */
package app.launcher;

public abstract class LifecycleBase {
    public LifecycleBase() {
    }

    public void release() {
    }
}
