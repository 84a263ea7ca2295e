package app.launcher;

/**
 * Whether the smart screen is open to show its cards: the user's switch for it.
 */
public final class LorvoViaGate {
    private LorvoViaGate() {
    }

    public static boolean isOpen() {
        return LorvoViaInitializer.isLorvoViaEnabled();
    }
}
