package app.launcher;

import android.view.accessibility.AccessibilityEvent;

/** Fills in what an accessibility event says about the view that sent it. */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    public static EventRecord wrap(AccessibilityEvent event) {
        return new EventRecord(event);
    }

    public static final class EventRecord {
        private final AccessibilityEvent event;

        EventRecord(AccessibilityEvent event) {
            this.event = event;
        }

        /** What a screen reader announces for the view, such as how many items a list holds. */
        public EventRecord setTitle(CharSequence title) {
            event.setContentDescription(title);
            return this;
        }
    }
}
