/*
 * Drives the launcher's global search on a simulated device. Tests open it from the home screen's
 * search bars, type or speak a query, and wait for results that the app's worker threads produce.
 * The await helpers poll for a view showing the text while alternating real sleeps with
 * main-looper time. Contacts and Media are in-process providers registered under the system
 * authorities and seeded with rows, so searches have data to find. Taps on results, submitted
 * searches and voice requests are checked through the intents the shadows record.
 */
package com.dalrolin.project_xal.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import com.dalrolin.xallauncher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The view showing text in the search panel, once the app's worker threads have answered (at most 5 s). */
  static View await(Device d, String text) throws InterruptedException {
    // Searches within the global search container, the panel the search bars reveal.
    return await(d, R.id.g_search_container, text);
  }

  /** The view showing text inside the view of the given id, once the app's worker threads have answered. */
  static View await(Device d, int in, String text) throws InterruptedException {
    View panel = d.current().findViewById(in);
    // Makes up to 100 rounds of 50 ms each: the real sleep lets worker threads run, and idling the
    // main looper delivers what they posted. The total wait is therefore about 5 s, after which
    // the lookup below may return null for the assert to catch.
    for (int i = 0; i < 100 && d.find(panel, text) == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    return d.find(panel, text);
  }

  /** Global search from the home screen's search bar, with the search protocol's service bound as the system binds it. */
  public static Device openSearch() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    return d;
  }

  /** Submits the search bar's text (or, empty, its hint) and returns the browser's search word. */
  private static String submit(Device d) {
    // The search word is read from the current activity's intent, so this relies on the submit tap
    // having made the browser page current.
    d.step("tap:#search_tools");
    return d.current().getIntent().getStringExtra("search_browser_search_hotword");
  }

  @Test
  public void searchBarOpensGlobalSearchWithAppsAndSuggestionsAsOneTypes() throws Exception {
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    assertEquals(View.VISIBLE, d.current().findViewById(R.id.g_search_container).getVisibility());
    // The second query uses the same type step, and Camera must then disappear, so the result list
    // has to be rebuilt for the new text rather than extended.
    d.step("type:Cam");
    assertNotNull(await(d, "Camera"));
    d.step("type:wea");
    assertNotNull(await(d, "weather today"));
    assertNull(d.find(d.root(), "Camera"));
    d.step("back");
    assertEquals(View.GONE, d.current().findViewById(R.id.g_search_container).getVisibility());
  }

  @Test
  public void smartScreenSearchBarOpensGlobalSearch() throws Exception {
    Device d = Device.onHomeScreen(app);
    d.step("tap:#lego_search_bar");
    assertEquals(View.VISIBLE, d.current().findViewById(R.id.g_search_container).getVisibility());
  }

  @Test
  public void mainPageShowsHotWordRankWithTheSamePagesEachTime() throws Exception {
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    assertNotNull(await(d, "world cup"));
    // The pager is the rank view's second child, held as a reference, so after reopening search
    // the same view instance must still have its page count.
    ViewGroup pager = (ViewGroup) ((ViewGroup) d.current().findViewById(R.id.search_top_rank_view)).getChildAt(1);
    int pages = pager.getChildCount();
    d.step("back");
    d.step("tap:#lego_search_bar");
    assertEquals(pages, pager.getChildCount()); // shown again, the rank keeps its pages
  }

  @Test
  public void searchFindsContacts() throws Exception {
    // The provider and the READ_CONTACTS grant must be in place before the search queries it,
    // because Contacts.query enforces that permission and throws without it.
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    d.step("type:ali");
    assertNotNull(await(d, "Alice Smith"));
    assertNull(d.find(d.root(), "Bob Jones"));
    d.tap("Alice Smith");
    // The opened contact's URI ends in "1", the _id the provider gives Alice.
    assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), shadowOf(app).getNextStartedActivity().getData());
  }

  @Test
  public void searchFindsMusic() throws Exception {
    assertSearchFindsMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Blue Moon", "blue_moon.mp3", "moon");
  }

  @Test
  public void searchFindsVideos() throws Exception {
    assertSearchFindsMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Holiday", "holiday.mp4", "holi");
  }

  @Test
  public void tappingAFoundVideoOpensThatVideo() throws Exception {
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    Uri video = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media("Holiday", "holiday.mp4"));
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    d.step("type:holi");
    assertNotNull(await(d, "Holiday"));
    d.tap("Holiday");
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(video, opened.getData());
    assertEquals("video/*", opened.getType());
  }

  /** A file in the media store's table, found by typing part of its title. */
  private void assertSearchFindsMedia(Uri table, String title, String file, String typed) throws Exception {
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    app.getContentResolver().insert(table, media(title, file));
    Device d = Device.onHomeScreen(app);
    d.step("tap:#search_bar");
    d.step("type:" + typed);
    assertNotNull(await(d, title));
  }

  @Test
  public void aSearchedWordShowsInHistoryNextTime() throws Exception {
    Device d = openSearch();
    d.step("type:pasta");
    assertEquals("pasta", submit(d));
    d.step("back");
    // An empty query brings back the history card, where the earlier submitted word must be
    // listed.
    d.step("type:");
    assertNotNull(await(d, R.id.history_card, "pasta"));
  }

  @Test
  public void anEmptyQuerySearchesTheHint() throws Exception {
    Device d = Device.onHomeScreen(app);
    // The hint is read from the home screen's search text before search opens; submitting with
    // nothing typed must send that hint as the word.
    String hint = ((android.widget.TextView) d.find(d.root(), "#lawnchair_search_text")).getText().toString();
    d.step("tap:#search_bar");
    assertEquals(hint, submit(d));
  }

  @Test
  public void voiceSearchFromTheSearchBarSearchesWhatWasSaid() throws Exception {
    Device d = homeWithRecognizer();
    // The request code identifies which button asked: 6 for the search bar, 5 for the smart
    // screen.
    assertEquals(6, speak(d, "#voice_search_button", "cheap flights"));
    assertEquals("cheap flights", d.current().getIntent().getStringExtra("search_browser_search_hotword"));
  }

  @Test
  public void voiceSearchFromTheSmartScreenSearchesWhatWasSaid() throws Exception {
    Device d = homeWithRecognizer();
    assertEquals(5, speak(d, "#lego_voice_search_button", "train times"));
    assertEquals("train times", d.current().getIntent().getStringExtra("search_browser_search_hotword"));
  }

  @Test
  public void voiceInGlobalSearchShowsResultsForWhatWasSaid() throws Exception {
    Device d = homeWithRecognizer();
    d.step("tap:#search_bar");
    // The recognised word goes into the result page of global search, not to the browser.
    speak(d, "#search_voice_btn", "Cam");
    assertNotNull(await(d, R.id.search_result_page, "Camera"));
  }

  /** The home screen on a device with a speech recogniser. */
  private Device homeWithRecognizer() {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    ComponentName recognizer = new ComponentName("org.example.voice", "org.example.voice.Recognizer");
    // A recogniser activity is registered with a filter for RECOGNIZE_SPEECH and CATEGORY_DEFAULT,
    // since implicit activity starts only match filters that include the default category.
    pm.addActivityIfNotPresent(recognizer);
    IntentFilter speech = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    speech.addCategory(Intent.CATEGORY_DEFAULT);
    pm.addIntentFilterForActivity(recognizer, speech);
    return Device.onHomeScreen(app);
  }

  /** Taps the voice button and answers the recogniser's request as it would; returns the request code. */
  private static int speak(Device d, String button, String said) {
    // The activity is held before the click because the result must go back to the activity that
    // made the request, even if the current one changes.
    Activity launcher = d.current();
    d.find(d.root(), button).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
    // Answers like a recogniser: RESULT_OK with EXTRA_RESULTS holding a one-element list of what
    // was said.
    shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
        .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said))));
    // Moves the device to whatever screen handling the result started.
    d.follow();
    return asked.requestCode;
  }

  private static ContentValues media(String title, String file) {
    // Column names match the Media tables, and _data puts the file under /sdcard/.
    ContentValues v = new ContentValues();
    v.put("title", title);
    v.put("_display_name", file);
    v.put("_data", "/sdcard/" + file);
    return v;
  }

  /** The contacts provider as the system has it (readable with READ_CONTACTS), over two contacts: name filter and phone numbers. */
  public static class Contacts extends ContentProvider {
    /**
     * Each row holds an id, a display name and a phone number.
     */
    private static final String[][] PEOPLE = {{"1", "Alice Smith", "5550101"}, {"2", "Bob Jones", "5550202"}};

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "contacts");
      // A null projection still yields a valid cursor with just an _id column.
      MatrixCursor c = new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
      // Two URI shapes are answered: /contacts/filter/<text> for name search, and /data/phones,
      // where the first selection argument must equal the contact id.
      boolean filter = uri.getPath().startsWith("/contacts/filter/");
      for (String[] p : PEOPLE) {
        // Matches only at a word start: "ali" gives " alice smith" containing " ali", so it
        // matches; "ice" would not, since " ice" does not occur.
        boolean match = filter
            ? (" " + p[1].toLowerCase(Locale.ROOT)).contains(" " + uri.getLastPathSegment().toLowerCase(Locale.ROOT))
            : uri.getPath().equals("/data/phones") && args != null && p[0].equals(args[0]);
        if (!match) continue;
        MatrixCursor.RowBuilder row = c.newRow();
        for (String col : c.getColumnNames()) {
          // Maps columns to values: display_name and sort_key get the name, data1 the phone, _id
          // and contact_id the id, has_phone_number "1", and any other column null.
          row.add(col.equals("display_name") || col.equals("sort_key") ? p[1] : col.equals("data1") ? p[2]
              : col.equals("_id") || col.equals("contact_id") ? p[0] : col.equals("has_phone_number") ? "1" : null);
        }
      }
      return c;
    }

    /**
     * Writes are ignored; only queries have behaviour.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** The media store as the system has it: audio and video tables of each volume, queried with the caller's selection. */
  public static class Media extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      // create(null) opens an in-memory database, so each new provider instance starts with empty
      // tables.
      db = SQLiteDatabase.create(null);
      // Four tables named volume_kind, matching the names that table() builds from URIs.
      for (String table : new String[] {"external_audio", "internal_audio", "external_video", "internal_video"}) {
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, _data TEXT,"
            + " artist TEXT, album TEXT, album_id INTEGER)");
      }
      return true;
    }

    private static String table(Uri uri) {
      // Joins the first two path segments; for example, external/audio/media becomes
      // external_audio.
      return uri.getPathSegments().get(0) + "_" + uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The caller's selection and arguments pass straight through, so the app's own WHERE clause
      // does the filtering.
      return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // SQLiteDatabase.insert returns the new row id, or -1 on failure, which would be appended as
      // "-1".
      return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }
}
