/*
 * Copies a stream in 8 KB chunks into memory until end of stream, then decodes the bytes.
 */
package app.launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * The stream is left open for the caller to close; an empty stream gives an empty string.
     */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
