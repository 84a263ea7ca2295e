/*
 * Registers a fake contacts provider, opens the signed-in plug-in page and asks its bridge to
 * share by SMS, which leads to the contact picker. The test then taps contacts and Send, and
 * checks the SENDTO intent the app starts: its smsto recipients and its sms_body text.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import org.ellalor.share.sms.ui.SmsSelectContactActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS share from a plug-in page: the contact picker lists the device's contacts and sends to those picked. */
@RunWith(RobolectricTestRunner.class)
public class SmsShareTest {

  /** The device's contacts with phone numbers. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The cursor takes whatever projection the caller asks for, but each row holds two values,
      // name then number. Selection, arguments and order are ignored, so every query returns the
      // same three rows in this order.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {"7eleven", "555-0199"});
      cursor.addRow(new Object[] {"Amy", "555-0100"});
      cursor.addRow(new Object[] {"Bob", "555-0101"});
      return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void smsShareSendsTheTextToThePickedContacts() {
    Application app = RuntimeEnvironment.getApplication();
    // This must run before the share so that the picker's queries on the "com.android.contacts"
    // authority reach Contacts.
    Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    Device d = new Device(app);
    WebViewPlugin.Bridge page = AppShareTest.signedInPage(d);
    page.exec("RewardPlugin", "share", AppShareTest.share("sms"), "cb1");
    d.follow();
    assertEquals(SmsSelectContactActivity.class, d.current().getClass());
    // "A" is a letter, not a contact, so finding it shows the list is grouped under first letters.
    assertNotNull(d.find(d.root(), "A"));

    // none picked: the picker stays
    d.tap("Send");
    // Send with nothing picked starts no activity at all.
    assertEquals(null, shadowOf(app).getNextStartedActivity());
    // grouped under their first letter, other names under "#", listed last
    d.tap("Bob");
    d.tap("7eleven");
    d.tap("Send");
    Intent sms = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    // Bob's 555-0101 comes first and the "#" entry's 555-0199 second, joined by ";" after
    // "smsto:". That order matches both the tap order and the list order, where "#" is last.
    assertEquals("smsto:555-0101;555-0199", sms.getData().toString());
    assertEquals("Hi Join us( http://invite.example/a )", sms.getStringExtra("sms_body"));
  }
}
