/*
 * Runs a PhoneLookup query on the contacts provider for one number, reads the first match's
 * display name and photo URI, and reports it through the UseCase callback with onResult followed
 * by onFinished. The request keeps the application context rather than the caller's.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up the contact of a phone number (name and photo); the contact is null when no contact has
 * the number or READ_CONTACTS is not granted.
 */
public class ContactQueryTask extends UseCase<ContactQueryTask.RequestValues, ContactQueryTask.ResponseValues> {

    @Override
    protected void process(RequestValues request) {
        Contact contact = null;
        // The number is URI-encoded before it is appended to the filter URI, so characters such as
        // + or # stay part of the path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(request.phoneNumber));
        String[] columns = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI};
        try (Cursor cursor = request.context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contact = new Contact();
                contact.displayName = cursor.getString(0);
                contact.photoUri = cursor.getString(1);
            }
        } catch (RuntimeException e) {
            // A SecurityException from a missing permission, or any other runtime error, leaves
            // the contact null, and the result is still delivered.
            contact = null;
        }
        getCallback().onResult(new ResponseValues(contact));
        getCallback().onFinished();
    }

    public static class RequestValues implements UseCase.Request {
        private final Context context;
        private final String phoneNumber;

        public RequestValues(Context context, String phoneNumber) {
            this.context = context.getApplicationContext();
            this.phoneNumber = phoneNumber;
        }
    }

    public static class ResponseValues implements UseCase.Response {
        private final Contact contact;

        public ResponseValues(Contact contact) {
            this.contact = contact;
        }

        public Contact getContact() {
            return contact;
        }
    }

    public static class Contact {
        public String displayName;
        public String photoUri;
    }
}
