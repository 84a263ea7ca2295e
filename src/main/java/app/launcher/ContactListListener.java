/*
 * Receives ContactListAdapter's visible-count updates and requests to pick among several numbers.
 */
package app.launcher;

import java.util.List;

public interface ContactListListener {

	void onCountChanged(int count, boolean hasMore);
	void onNumbersChosen(List<String> numbers, int actionType);
	
}
