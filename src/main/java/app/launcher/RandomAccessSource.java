/*
 * Contract for a byte source that can be read at any offset and also written, flushed and closed,
 * with failures raised as StorageException.
 */
package app.launcher;

public interface RandomAccessSource {

    int read(byte[] buffer, long offset, int length) throws StorageException;

    long length() throws StorageException;

    void write(byte[] data, int length) throws StorageException;

    void flush() throws StorageException;

    void close() throws StorageException;

    boolean isOpen();
}
