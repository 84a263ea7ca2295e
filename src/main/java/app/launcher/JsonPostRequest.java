package app.launcher;

import java.io.IOException;

public class JsonPostRequest extends HttpRequestBody {

  private String body;
  private String url;

  /**
   * body must be finished JSON text. RequestFactory2 supplies it from the converter, and writeTo
   * sends it unchanged.
   */
  public JsonPostRequest(String url, String body) {
    this.url = url;
    this.body = body;
  }

  @Override
  public void configRequest(eqo.a builder) {
    super.configRequest(builder);
  }

  @Override
  public eqj contentType() {
    return eqj.a("application/json");
  }

  @Override
  public void writeTo(ete target) throws IOException {
    target.b(body, eqw.c);
    target.flush();
  }

  @Override
  public String getServerUrl() {
    return url;
  }

  @Override
  public long contentLength() {
    return body.length();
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
