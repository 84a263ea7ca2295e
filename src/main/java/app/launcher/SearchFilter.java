/*
 * Filter that ignores the typed constraint: each filtering pass loads the frequent contacts from
 * ContactRanker and hands that list, with the constraint, to the listener.
 */
package app.launcher;

import android.content.Context;
import android.widget.Filter;

import java.util.List;

public class SearchFilter extends Filter {

    private Context context;
    private final ContactFilterListener listener;

    public SearchFilter(Context context, ContactFilterListener listener) {
        // Keeps the application context, since performFiltering runs later on a worker thread.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<ContactInfo> contacts = new ContactRanker(context).getFrequentContacts();
        results.values = contacts;
        results.count = contacts.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        listener.onFilterResults(constraint, (List<ContactInfo>) results.values);
    }
}
