/*
 * Mutable card record shared by the card manager list and storage, with three constant families:
 * display status, row type (which picks the view holder) and card type (which picks icon and
 * title). The families reuse values, such as 1 for both VISIBLE and HEADER, so each field is
 * compared only within its own family.
 */
package app.launcher;

public class SmartCenterCard implements Cloneable {

    public final static int CARD_STATUS_VISIBLE = 1;
    public final static int CARD_STATUS_INVISIBLE = 0;

    public final static int CARD_MANAGER_HEADER = 1;
    public final static int CARD_MANAGER_EDITABLE = 2;
    public final static int CARD_MANAGER_NOT_DRAGGABLE = 3;

    public static final int CARD_TYPE_CALENDAR = 4;
    public static final int CARD_TYPE_LIFE_SERVE = 5;
    public static final int CARD_TYPE_NEWS = 2;
    public static final int CARD_TYPE_NOTE = 3;
    public static final int CARD_TYPE_RECENT = 7;
    public static final int CARD_TYPE_MORE = 6;

    public String cardName;

    /**
     * Rewritten to the bound position in onBindViewHolder, which is how reordering reaches the
     * saved index.
     */
    public int cardIndex;

    public int displayStatus;

    public int cardType;

    public int cardManagerType;

    public int displayEnable;

    public SmartCenterCard(int cardManagerType) {
        this.cardManagerType = cardManagerType;
    }

    @Override
    public String toString() {
        return "SmartCenterCard{" +
                "cardName='" + cardName + '\'' +
                ", cardIndex=" + cardIndex +
                ", displayStatus=" + displayStatus +
                ", cardType=" + cardType +
                ", cardManagerType=" + cardManagerType +
                ", displayEnable=" + displayEnable +
                '}';
    }

    @Override
    public Object clone() {
        try {
            // Shallow field copy; since the class implements Cloneable, the catch does not run.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
