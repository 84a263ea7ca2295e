/*
 * Copies one file's bytes to another through AssetUtils.copy, and try-with-resources closes both
 * streams.
 */
package app.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files.
 */
public class FileTransfer {

    /** Copies src over dest; false when anything fails. */
    public static Boolean copy(File src, File dest) {
        // FileOutputStream truncates an existing dest before the copy starts.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            AssetUtils.copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
