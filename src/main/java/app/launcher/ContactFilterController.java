/*
 * Wires a ContactFilter to the caller's listener, passing on each prefix and its matching contacts
 * only when a listener was given; filterContacts hands the prefix straight to that filter.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class ContactFilterController {

	private ContactFilter contactFilter;
	private SearchFilter searcher;
	
	public ContactFilterController(final Context context, final ContactFilterListener listener) {
		contactFilter = new ContactFilter(context, new ContactFilterListener(){
			@Override
			public void onFilterResults(CharSequence prefix, List<ContactInfo> contacts) {
				if (listener != null) {
					listener.onFilterResults(prefix, contacts);
				}
			}
		});
		searcher = new SearchFilter(context, listener);
	}
	
	public void filterContacts(String prefix) {
		contactFilter.filter(prefix);
	}
	
}
