/*
 * ContentSdk calls open with "content.db" when database caching is enabled.
 */
package app.launcher;

public interface DatabaseOpener {
    /**
     * 创建数据库
     */
    void open(String path);
}
