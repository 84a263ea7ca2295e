package app.launcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text encoding stored and sent values use.
 */
public final class Charsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
