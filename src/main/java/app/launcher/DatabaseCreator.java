/*
 * Creates the named database; ContentSdkConfig calls it when caching is enabled.
 */
package app.launcher;

public interface DatabaseCreator {
    void createDatabase(String dbName);
}
