/*
 * Callback for one finished operation, giving a success flag and an int code.
 */
package app.launcher;

/**
 * 通用结果回调。
 */
public interface ResultListener {
    void onResult(boolean success, int code);
}
