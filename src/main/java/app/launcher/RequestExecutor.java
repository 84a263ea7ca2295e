/*
 * Wraps a request and a response parser in an HttpCall and executes it with the listener in one
 * step.
 */
package app.launcher;

import android.content.Context;

/**
 * 发起请求的 包装类.
 */
public class RequestExecutor {

  public static <T> void request(Context context, AttributeUpdateRequest request,
      ResponseParser<T> callback, RequestListener<T> listener) {
    HttpCall<T> newCall = new HttpCall<>(context, request, callback);
    newCall.execute(listener);
  }
}
