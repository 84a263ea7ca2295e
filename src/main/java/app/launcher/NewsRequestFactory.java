/*
 * Turns a url and a raw parameter into a request object. It picks a query-parameter GET or a
 * JSON-body POST by method name and runs the converter to shape the parameter.
 */
package app.launcher;

import java.util.Map;

/**
 * generate request according to request method.
 *
 * @param <P> raw parameter.
 */
public class NewsRequestFactory<P> {

  private String url;
  private P param;
  private NewsConverter<P, ?> converter;

  public NewsRequestFactory(String url, P param, NewsConverter<P, ?> converter) {
    this.url = url;
    this.param = param;
    this.converter = converter;
  }

  public AttributeUpdateRequest create(int executeMode, String method) {
    // Only "GET", in any letter case, selects GET. Every other value, null included, goes to the
    // POST path.
    if ("GET".equalsIgnoreCase(method)) {
      return createGetRequest(executeMode);
    } else {
      return createPostRequest(executeMode);
    }
  }

  private AttributeUpdateRequest createPostRequest(int executeMode) {
    if (executeMode == 1) {
      // The converter's output is cast to String, so a converter that returns another type fails
      // here with ClassCastException.
      String finalParams = (String) converter.convert(param);
      return new JsonPostRequest(url, finalParams);
    }
    return null;
  }

  /**
   * param 可能会是空的.
   */
  public AttributeUpdateRequest createGetRequest(int executeMode) {
    Map<String, String> params = null;
    if (executeMode == 1) {
      if (param != null) {
        // A null param skips the converter, and the request is built with a null map.
        params = (Map<String, String>) converter.convert(param);
      }
      return new MapGetRequest(url, params);
    }
    return null;
  }
}
