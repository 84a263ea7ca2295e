package app.launcher;

/** Told when the app is activated (its first start after install). */
public interface EventListener {
    void notifyActivated(boolean activated);
}
