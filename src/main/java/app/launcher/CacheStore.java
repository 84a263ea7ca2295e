/*
 * Generic keyed store that loads and saves values and reports a version for each key.
 */
package app.launcher;

public interface CacheStore {
    <ID, T> T load(ID key);
    <ID, T> void save(ID key, T data);
    <ID> int getVersion(ID key);
}
