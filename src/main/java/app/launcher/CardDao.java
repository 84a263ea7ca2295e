/*
 * Card storage contract: bulk read, insert and update, lookups by status, visibility or name, and
 * saveCard, which writes one card's index and status.
 */
package app.launcher;

import java.util.List;

public interface CardDao {
    List<SmartCenterCard> getAllCards();

    long[] insertCards(List<SmartCenterCard> cards);

    List<SmartCenterCard> getCardsByStatus(int status);

    List<SmartCenterCard> getVisibleCards();

    SmartCenterCard getCardByName(String name);

    int updateCards(List<SmartCenterCard> cards);

    int saveCard(String name, int index, int status);

}
