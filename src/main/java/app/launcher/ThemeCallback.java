/*
 * Reports only the success or failure of a theme operation, with no data attached.
 */
package app.launcher;

/**
 * 主题操作结果回调。
 */
public interface ThemeCallback {
    void onSuccess();

    void onError();
}
