package app.launcher;

import java.util.Comparator;

/**
 * Orders smart-screen cards by their stored index.
 */
public class CardComparator implements Comparator<SmartCenterCard> {
    @Override
    public int compare(SmartCenterCard a, SmartCenterCard b) {
        return Integer.compare(a.cardIndex, b.cardIndex);
    }
}
