/*
 * The mutable outcome of one load. LoadRequest fills message, errorCode and httpCode, and
 * NewsResultHandler reads httpCode and data to pick the listener callback.
 */
package app.launcher;

public class NewsLoadResult<T> {

  public String message;
  public int errorCode;
  public int httpCode;
  public String requestId;
  public T data;

  @Override
  public String toString() {
    return "LoadResult{" +
        "message='" + message + '\'' +
        ", errorCode=" + errorCode +
        ", httpCode=" + httpCode +
        ", requestId='" + requestId + '\'' +
        ", data=" + data +
        '}';
  }
}
