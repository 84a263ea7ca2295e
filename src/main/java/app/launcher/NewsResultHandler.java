/*
 * Turns messages posted by LoadRequest into listener calls on the Looper of the thread that
 * created the handler.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

/**
 * Handler 中把解析后的结果回调给监听者.
 */
public class NewsResultHandler<T> extends Handler {

  private NewsLoadListener<T> listener;

  /**
   * 将错误直接传递过去.可以拿到错误信息的.
   */
  NewsResultHandler(NewsLoadListener<T> listener) {
    this.listener = listener;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    NewsLoadResult<T> result = (NewsLoadResult<T>) msg.obj;
    // Success needs a result, httpCode 200 and non-null data. A 200 without data is reported
    // through onFailure with errorCode set to -1.
    if (result != null && result.httpCode == 200) {
      if (result.data == null) {
        result.errorCode = -1;
        listener.onFailure(result);
      } else {
        listener.onSuccess(result);
      }
    } else {
      // A null msg.obj reaches onFailure as null.
      listener.onFailure(result);
    }
  }
}
