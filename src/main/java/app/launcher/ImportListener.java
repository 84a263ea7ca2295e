package app.launcher;

/**
 * 主题导入结果回调。
 */
public interface ImportListener {
    /** 导入成功 */
    void onImportSuccess();

    /** 导入失败 */
    void onImportError();
}
