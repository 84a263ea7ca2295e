/*
 * Callback taking a file together with a string key and an int.
 */
package app.launcher;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file, String key, int value);
}
