package app.launcher;

/**
 * Lets one guide popup show at a time: a popup takes its slot before it shows and gives it back
 * when it closes.
 */
public class GuidePopupManager {

    private static final GuidePopupManager instance = new GuidePopupManager();

    private int showing;

    public static GuidePopupManager getInstance() {
        return instance;
    }

    /** True, and the slot taken, when no other popup holds it. */
    public synchronized boolean canShow(int slot) {
        if (showing != 0 && showing != slot) {
            return false;
        }
        showing = slot;
        return true;
    }

    public synchronized void release(int slot) {
        if (showing == slot) {
            showing = 0;
        }
    }
}
