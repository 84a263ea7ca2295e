/*
 * Sets up a vertical list whose drag handling goes through an ItemTouchHelper, wired both to the
 * list and, through setTouchHelper, to the adapter. Cards are read from the card database off the
 * main thread and sorted with CardComparator. They are then handed to the adapter on the UI
 * thread, together with copies of the visible cards keyed by card type. Pausing the screen asks
 * the adapter to save at once.
 */
package com.lorvovia.org;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.launcher.CardComparator;
import app.launcher.CardManagerAdapter;
import app.launcher.CardTouchCallback;
import app.launcher.LorvoViaCardManager;
import app.launcher.R;
import app.launcher.SmartCenterCard;
import bolts.Continuation;
import bolts.Task;

/**
 * The smart screen's card manager: the stored cards in their order, where a card is dragged to a
 * new place or removed and added back; the adapter saves the changes.
 */
public class CardManagerActivity extends Activity {

    private CardManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        RecyclerView list = findViewById(R.id.card_manager_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardManagerAdapter(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new CardTouchCallback(adapter));
        touchHelper.attachToRecyclerView(list);
        adapter.setTouchHelper(touchHelper);
        list.setAdapter(adapter);
        loadCards();
    }

    private void loadCards() {
        // The database query runs on a Bolts background thread rather than the UI thread.
        Task.callInBackground(new Callable<List<SmartCenterCard>>() {
            @Override
            public List<SmartCenterCard> call() {
                List<SmartCenterCard> cards = LorvoViaCardManager.getInstance().getDatabase(CardManagerActivity.this)
                        .getCardDao().getAllCards();
                Collections.sort(cards, new CardComparator());
                return cards;
            }
        }).onSuccess(new Continuation<List<SmartCenterCard>, Void>() {
            // Runs only if the load succeeded, and on the UI thread through the executor passed
            // with it, since the adapter is touched here.
            @Override
            public Void then(Task<List<SmartCenterCard>> task) {
                List<SmartCenterCard> cards = task.getResult();
                // The shown cards as they are now, which a save compares against.
                SparseArray<SmartCenterCard> shown = new SparseArray<>();
                // Only visible cards go into the map, and a later card of the same type replaces
                // an earlier one.
                for (SmartCenterCard card : cards) {
                    if (card.displayStatus == SmartCenterCard.CARD_STATUS_VISIBLE) {
                        // Clones are stored so that edits the adapter makes to the listed card
                        // objects do not also change this snapshot.
                        shown.put(card.cardType, (SmartCenterCard) card.clone());
                    }
                }
                adapter.setCardIndex(shown);
                adapter.setCards(cards);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the changes even if the activity never resumes.
        adapter.saveNow();
    }
}
