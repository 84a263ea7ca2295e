package app.launcher;

import android.content.Context;

import androidx.room.Room;

import com.lorvovia.org.db.SmartCenterDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the smart-screen card database, built once, and the cards a new user starts with.
 */
public class LorvoViaCardManager {
    private static volatile LorvoViaCardManager instance;
    private SmartCenterDb database;

    private LorvoViaCardManager() {
    }

    public static LorvoViaCardManager getInstance() {
        if (instance == null) {
            synchronized (LorvoViaCardManager.class) {
                if (instance == null) {
                    instance = new LorvoViaCardManager();
                }
            }
        }
        return instance;
    }

    public synchronized SmartCenterDb getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), SmartCenterDb.class,
                    "smart_center_db").build();
        }
        return database;
    }

    /**
     * The default cards in the order the smart screen first shows them, all visible; the "more
     * card" that opens the card manager comes last and is not draggable.
     */
    public List<SmartCenterCard> getDefaultCards() {
        List<SmartCenterCard> cards = new ArrayList<>();
        cards.add(card("news_card", SmartCenterCard.CARD_TYPE_NEWS, SmartCenterCard.CARD_MANAGER_EDITABLE));
        cards.add(card("recent_card", SmartCenterCard.CARD_TYPE_RECENT, SmartCenterCard.CARD_MANAGER_EDITABLE));
        cards.add(card("calendar_card", SmartCenterCard.CARD_TYPE_CALENDAR, SmartCenterCard.CARD_MANAGER_EDITABLE));
        cards.add(card("note_card", SmartCenterCard.CARD_TYPE_NOTE, SmartCenterCard.CARD_MANAGER_EDITABLE));
        cards.add(card("more card", SmartCenterCard.CARD_TYPE_MORE, SmartCenterCard.CARD_MANAGER_NOT_DRAGGABLE));
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).cardIndex = i;
        }
        return cards;
    }

    private static SmartCenterCard card(String name, int type, int managerType) {
        SmartCenterCard card = new SmartCenterCard(managerType);
        card.cardName = name;
        card.cardType = type;
        card.displayStatus = SmartCenterCard.CARD_STATUS_VISIBLE;
        card.displayEnable = 1;
        return card;
    }
}
