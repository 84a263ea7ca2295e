/*
 * A request body that POSTs a fixed JSON string to a fixed url and supplies its content type,
 * length and bytes to the HTTP layer.
 */
package app.launcher;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.MediaType;
import okio.BufferedSink;
import okhttp3.internal.Util;

public class JsonPostRequest extends AttributeUpdateRequest {

  private String body;
  private String url;

  /**
   * body must be finished JSON text. NewsRequestFactory supplies it from the converter, and writeTo
   * sends it unchanged.
   */
  public JsonPostRequest(String url, String body) {
    this.url = url;
    this.body = body;
  }

  @Override
  public void configRequest(Request.Builder builder) {
    super.configRequest(builder);
  }

  @Override
  public MediaType contentType() {
    // Parsed anew on every call. The body bytes it labels are always written as UTF-8 by writeTo.
    return MediaType.parse("application/json");
  }

  @Override
  public void writeTo(BufferedSink target) throws IOException {
    target.writeString(body, Util.UTF_8);
    target.flush();
  }

  @Override
  public String getServerUrl() {
    return url;
  }

  @Override
  public long contentLength() {
    // Counts UTF-8 bytes rather than characters so that it matches what writeTo writes. For
    // example, "é" is one char but two bytes.
    return body.getBytes(Util.UTF_8).length;
  }

  @Override
  protected long getRequestType() {
    return 1L;
  }

  @Override
  public String getModuleName() {
    return "ModuleName";
  }
}
