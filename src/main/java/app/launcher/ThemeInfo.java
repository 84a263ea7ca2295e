package app.launcher;

/**
 * Read-only access to a theme's name, path, raw bytes, checksum, type and extension.
 */
public interface ThemeInfo {
    String getName();
    String getPath();
    byte[] getData();
    String getChecksum();
    String getType();
    String getExtension();
}
