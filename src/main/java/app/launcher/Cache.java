package app.launcher;

/**
 * ContentRequestExecutor uses MD5 hex strings as keys and stores the response's data object.
 */
public interface Cache {
    <ID> int getCount(ID id);
    <ID,T> T get(ID id);
    <ID,T> void put(ID id,T object);
}
