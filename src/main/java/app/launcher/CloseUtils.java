/*
 * Two stream helpers: one closes a resource while ignoring its IOException, the other reads a
 * whole stream into a list of lines.
 */
package app.launcher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CloseUtils {

    /**
     * Null is a no-op, and only an IOException from close is swallowed; runtime exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * All lines of the stream in the given charset; the stream stays open.
     */
    public static List<String> readLines(InputStream stream, String charset) throws IOException {
        // Neither the reader nor the stream is closed here, so the caller must close the stream.
        // An unknown charset name throws UnsupportedEncodingException from the InputStreamReader
        // constructor.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
        List<String> lines = new ArrayList<>();
        String line;
        // readLine strips line terminators and still returns a last line that has no newline; an
        // empty stream gives an empty list.
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }
}
