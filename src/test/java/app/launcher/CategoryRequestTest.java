/*
 * Builds a category-server reply by hand in the server's byte framing, wraps it in an OkHttp
 * response and passes it through the request's parser. The tests then check where the result is
 * stored: the category and labels go to the cloud category database, and the provider id goes to
 * the provider cache.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category server's reply to the app's category request, as CategoryRequest applies it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRequestTest {

  @Test
  public void aReplyForAnInstalledAppStoresItsCategoryAndProvider() throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    new Device(app).installApps();
    CategoryRequest request = new CategoryRequest(app, true);
    // The payload is built before any reply is parsed, just as a request that has really been sent
    // would have it.
    request.buildPayload();

    ParseResult<Boolean> result = request.parseResponse(reply(102, "org.example.mail", 3, "Tools", "tool"));

    assertTrue(result.data);
    // A stored category is looked up by package and current locale, so the entry is keyed the same
    // way before it is loaded.
    SortableAppEntry entry = new SortableAppEntry("org.example.mail", SessionIdProvider.getLocale().toString());
    CloudCategoryDb db = CloudCategoryDb.getInstance(app);
    assertTrue(db.open());
    assertTrue(db.loadCategory(entry));
    db.close();
    assertEquals("Tools", entry.category);
    assertEquals("tool", entry.labels[0]);
    // The provider id is the record's id byte, which is 3 here.
    assertEquals(3, ProviderCacheManager.getInstance().getProviderId("org.example.mail"));

    // a category with no labels is stored too
    assertTrue(request.parseResponse(reply(102, "org.example.notes", 5, "Notes")).data);
    SortableAppEntry notes = new SortableAppEntry("org.example.notes", SessionIdProvider.getLocale().toString());
    assertTrue(db.open());
    assertTrue(db.loadCategory(notes));
    db.close();
    assertEquals("Notes", notes.category);
  }

  @Test
  public void aReplyToAnotherRequestTypeChangesNothing() throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    new Device(app).installApps();
    CategoryRequest request = new CategoryRequest(app, true);
    request.buildPayload();

    // Type 101 is not the type this parser accepts (102), so the result is false and nothing is
    // cached for the package.
    assertFalse(request.parseResponse(reply(101, "org.example.music", 4, "Music")).data);
    // -1 is what the cache returns for a package it holds no provider for.
    assertEquals(-1, ProviderCacheManager.getInstance().getProviderId("org.example.music"));
  }

  /** The server's framing: 5, then, keyed with the request's seed, 0, 1, the type and the records. */
  private static Response reply(int type, String pkg, int id, String category, String... labels) throws IOException {
    ByteArrayOutputStream record = new ByteArrayOutputStream();
    DataWriter r = new DataWriter(record);
    // The record is keyed by the MD5 digest of the package name, not by the name itself.
    r.write(HashUtils.digest("MD5", pkg.getBytes()));
    r.write((byte) id);
    r.write(category);
    r.write(labels);
    r.write((byte) 1);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // This first byte is written before the XOR stream wraps the body, so it stays unkeyed.
    body.write(5);
    DataWriter w = new DataWriter(new XorOutputStream(body, SeedHolder.seedByte));
    w.write(0);
    w.write((byte) 1);
    w.write(type);
    // The records are written as an array; this reply holds a single record.
    w.write(new Object[] {record.toByteArray()});
    return new Response.Builder()
        .request(new Request.Builder().url("https://category.example/").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(MediaType.parse("application/octet-stream"), body.toByteArray()))
        .build();
  }
}
