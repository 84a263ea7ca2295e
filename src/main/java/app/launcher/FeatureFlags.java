package app.launcher;

/** Switches between behaviours the launcher was built with. */
public final class FeatureFlags {
    /**
     * A long press in the drawer starts the drag at once and locks the list under it; off, the
     * shortcuts popup opens first and the drag starts once the finger moves.
     */
    public static final boolean lockParentOnDrag = false;

    private FeatureFlags() {
    }
}
