/*
 * Receives the constraint text and the deduplicated contacts from ContactFilter.
 */
package app.launcher;

import java.util.List;

public interface ContactFilterListener
{
    void onFilterResults(CharSequence constraint, List<ContactInfo> results);
}
