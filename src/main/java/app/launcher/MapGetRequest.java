package app.launcher;

import java.util.Map;
import okhttp3.Request;

public class MapGetRequest extends ParamsRequest {

  private Map<String, String> params;
  private String url;

  /**
   * params may be null, which NewsRequestFactory passes when its param is null. The map is stored as
   * given.
   */
  public MapGetRequest(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
  }

  @Override
  public void configRequest(Request.Builder builder) {
    super.configRequest(builder);
  }

  @Override
  protected Map<String, String> getParams() {
    return params;
  }

  @Override
  public String getServerUrl() {
    return url;
  }

  @Override
  public String getModuleName() {
    return "ModuleName";
  }
}
