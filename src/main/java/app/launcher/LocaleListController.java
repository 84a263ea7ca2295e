/*
 * Binds a LocaleAdapter to a RecyclerView through a LinearLayoutManager and fills it from
 * LocaleRepository. Each fill works on fresh copies of the repository items and prepends a
 * "locale" entry. The list is then sorted by descending weight: the "locale" entry first, then the
 * stored choice, then the current language code, then repository order.
 */
package app.launcher;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocaleListController {
    private Context context;
    private RecyclerView recyclerView;
    private LocaleAdapter adapter;
    private final LocaleRepository repository;
    private LocaleAdapter.OnLocaleSelectListener listener;
    /**
     * Read once in setupList. refresh reuses this value, so the +10000 boost still follows the
     * language code read at construction.
     */
    private String currentLocale;
    private boolean highlightCurrent;

    public LocaleListController(RecyclerView recyclerView, Context context, LocaleAdapter.OnLocaleSelectListener onLocaleSelectListener) {
        this(recyclerView, context, onLocaleSelectListener, true);
    }

    public LocaleListController(RecyclerView recyclerView, Context context, LocaleAdapter.OnLocaleSelectListener onLocaleSelectListener, boolean highlightCurrent) {
        this.highlightCurrent = true;
        this.recyclerView = recyclerView;
        this.context = context;
        this.listener = onLocaleSelectListener;
        this.repository = new LocaleRepository(context);
        this.highlightCurrent = highlightCurrent;
        setupList();
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.adapter = new LocaleAdapter(this.context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this.listener);
        this.currentLocale = this.repository.getCurrentLanguageCode();
        this.populateList();
    }

    private void populateList() {
        List localList = new ArrayList<>(this.repository.copyLocales());

        LanguageItem localeItem = this.repository.getCurrentLocale();
        // Integer.MAX_VALUE keeps this entry at index 0 after the sort, which is where
        // LocaleAdapter retitles it. The loop starts at 1, so the entry's weight never grows. It
        // starts selected only when no stored choice matches a repository item.
        localList.add(0, new LanguageItem(localeItem == null, "locale", this.context.getResources().getString(2131756771), Integer.MAX_VALUE));
        int i = 1;
        while (i < localList.size()) {
            LanguageItem item = (LanguageItem) localList.get(i);
            // The boosts land on copies, so each refresh starts again from the repository weights.
            // Example with 20 entries: an item loaded with weight 5 that is both stored and
            // current reaches 5+100000+10000 = 110005. It then sorts directly after the "locale"
            // entry.
            if (localeItem != null && localeItem.code.equals(item.code)) {
                item.weight += 100000;
                item.selected = true;
            }
            if (this.currentLocale != null && this.currentLocale.equals(item.code)) {
                item.weight += 10000;
            }
            i++;
        }
        // Sorts by descending weight. Collections.sort is stable, so items with equal weights keep
        // their list order.
        Collections.sort(localList, new Comparator<LanguageItem>() {
            @Override
            public int compare(LanguageItem languageItem, LanguageItem languageItem2) {
                return languageItem.weight > languageItem2.weight ? -1 : languageItem.weight < languageItem2.weight ? 1 : 0;
            }
        });
        this.adapter.setItems(localList);
    }

    /**
     * Empties the adapter's current list in place, then builds a new one. The selection is
     * therefore worked out again from the stored preference.
     */
    public void refresh() {
        this.adapter.clearItems();
        this.populateList();
    }

    public LocaleRepository getRepository() {
        return this.repository;
    }
}
