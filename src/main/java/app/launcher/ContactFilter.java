/*
 * Searches contacts by name for the typed text and hands the matches to a listener.
 * performFiltering, on the Filter's worker thread, queries the contact filter URI sorted by sort
 * key and reads up to maxResults rows into ContactInfo objects. dedupeContacts then collapses
 * entries with the same name and numbers and sets the WhatsApp, WeChat and email flags through
 * ContactUtils. publishResults passes the list and the constraint to the listener given at
 * construction.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过传入的CharSequence值，得到联系人列表，在publishResults中回调
 */
public class ContactFilter extends Filter
{
    private static final FilterResults EMPTY_RESULTS = new FilterResults();
    static
    {
        EMPTY_RESULTS.count = 0;
        EMPTY_RESULTS.values = Collections.emptyList();
    };

    private Context context;
    private ContactFilterListener resultListener;

    private static final String[] PROJECTION = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.HAS_PHONE_NUMBER
    };

    /**
     * Caps the rows read from the cursor, not the final count; deduplication can only shrink the
     * list.
     */
    private int maxResults = 10;

    public ContactFilter(Context context, ContactFilterListener resultListener)
    {
        // Keeps the application context so a long-lived filter does not hold the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.resultListener = resultListener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults filterResults = new FilterResults();
        final List<ContactInfo> results = new ArrayList<ContactInfo>();

        // The constraint must be non-null; an empty string skips the query and publishes an empty
        // list with count 0.
        final String filter = constraint.toString();
        if (!TextUtils.isEmpty(filter))
        {
            // The text becomes a path segment of the filter URI, so the provider does the name
            // matching.
            Uri.Builder builder = ContactsContract.Contacts.CONTENT_FILTER_URI.buildUpon();
            builder.appendPath(filter);
            Cursor cur = null;
            try
            {
                cur = context.getContentResolver().query(
                        builder.build(), PROJECTION, null, null,
                        ContactsContract.Contacts.SORT_KEY_PRIMARY);

                if (cur != null && cur.getCount() > 0)
                {
                    // Columns are looked up by name, so PROJECTION order does not matter; the
                    // Phone constants name the same columns requested there.
                    int column_contact_id = cur.getColumnIndex(ContactsContract.Contacts._ID);
                    int column_display_name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int column_sort_key = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                    int column_photo_id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
                    int column_photo_thumb_uri = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
                    int column_has_phone_number = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);

                    // Stops at the last row or once maxResults contacts are read, e.g. 25 matches
                    // yield 10.
                    while (cur.moveToNext() && results.size() < maxResults)
                    {
                        ContactInfo ci = new ContactInfo();
                        ci.contactId = cur.getInt(column_contact_id);
                        ci.displayName = cur.getString(column_display_name);
                        ci.sortKey = cur.getString(column_sort_key);
                        ci.photoId = cur.getInt(column_photo_id);
                        ci.photoUrl = cur.getString(column_photo_thumb_uri);
                        ci.hasPhoneNumber = cur.getInt(column_has_phone_number);
                        results.add(ci);
                    }
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                // A failed query is swallowed above, so results keeps the rows read before the
                // failure; close errors are ignored too.
                if (cur != null)
                {
                    try
                    {
                        cur.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }

        List<ContactInfo> contacts = dedupeContacts(results);
        filterResults.values = contacts;
        filterResults.count = contacts.size();

        return filterResults;
    }

    /**
     * The key is the display name followed by each normalized number, e.g. Ann with 138-0000 and
     * 555 1234 gives Ann13800005551234. Matching keys collapse to the last contact seen, since put
     * replaces the earlier value, and HashMap values do not keep the query's sort-key order.
     */
    private List<ContactInfo> dedupeContacts(final List<ContactInfo> source)
    {
        // 根据姓名和电话是否一样去重
        Map<String, ContactInfo> map = new HashMap<String, ContactInfo>();
        for (ContactInfo info : source)
        {
            if (info == null)
            {
                continue;
            }
            List<String> phoneNumbers = ContactUtils.getPhoneNumbers(context, info.contactId);
            StringBuilder sb = new StringBuilder(info.displayName);
            if (phoneNumbers != null && !phoneNumbers.isEmpty())
            {
                for (int i = 0; i < phoneNumbers.size(); i++)
                {
                    String number = phoneNumbers.get(i);
                    sb.append(ContactUtils.normalizePhone(number));
                }
            }
            // Each flag costs provider queries: one per number until a match for WhatsApp and for
            // WeChat, plus one for email.
            info.hasWhatsApp = ContactUtils.anyHasWhatsApp(context, phoneNumbers);
            info.hasWeChat = ContactUtils.anyHasWeChat(context, phoneNumbers);
            info.hasEmail = ContactUtils.hasEmail(context, info.contactId);

            map.put(sb.toString(), info);
        }

        return new ArrayList<ContactInfo>(map.values());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults)
    {
        for (ContactInfo info : ((List<ContactInfo>) filterResults.values))
        {

        }
        // The unchecked cast holds because performFiltering always stores a List of ContactInfo in
        // values, even when it is empty.
        resultListener.onFilterResults(constraint, (List<ContactInfo>) filterResults.values);
    }

}
