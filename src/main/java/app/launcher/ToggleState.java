package app.launcher;

/**
 * Whether the user is shown to the people nearby.
 */
public enum ToggleState {
    SHOWN,
    HIDDEN
}
