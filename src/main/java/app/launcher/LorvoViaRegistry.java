package app.launcher;

/**
 * What the smart screen (-1 page) is set up with at start: its gate, the locale it shows its
 * cards in and how a card's link is opened.
 */
public final class LorvoViaRegistry {
    private static final LorvoViaRegistry instance = new LorvoViaRegistry();

    private Class<?> gateClass;
    private LocaleProvider localeProvider;
    private CardLauncher cardLauncher;
    private DragSwipeFlags dragSwipeFlags;

    private LorvoViaRegistry() {
    }

    public static LorvoViaRegistry getInstance() {
        return instance;
    }

    public void setGateClass(Class<?> gateClass) {
        this.gateClass = gateClass;
    }

    public Class<?> getGateClass() {
        return gateClass;
    }

    public void setLocaleProvider(LocaleProvider localeProvider) {
        this.localeProvider = localeProvider;
    }

    public LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    public void setCardLauncher(CardLauncher cardLauncher) {
        this.cardLauncher = cardLauncher;
    }

    public CardLauncher getCardLauncher() {
        return cardLauncher;
    }

    /** The host's switches for the card list; new users get the news card only with long-press drag on. */
    public void setDragSwipeFlags(DragSwipeFlags dragSwipeFlags) {
        this.dragSwipeFlags = dragSwipeFlags;
    }

    public DragSwipeFlags getDragSwipeFlags() {
        return dragSwipeFlags;
    }
}
