/*
 * Chooses a body codec from an encoding name. encoderFor matches gzip or deflate, ignoring case.
 * It returns an Encoder that compresses with the matching java.util.zip stream and decompresses
 * with its inflating counterpart. Any other name, null included, gives an Encoder that returns the
 * bytes unchanged. acceptEncoding names the two encodings a decoder handles.
 */
package app.launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * The body encodings of the JSON requests: gzip and deflate; any other name leaves bodies as
 * they are.
 */
public final class GzipUtils {
    /** Encodes and decodes bodies; an I/O failure throws IllegalStateException. */
    public interface Encoder {
        byte[] encode(byte[] data);

        byte[] decode(byte[] data);
    }

    private GzipUtils() {
    }

    public static String acceptEncoding() {
        return "gzip, deflate";
    }

    public static Encoder encoderFor(final String encoding) {
        // The name is matched once per Encoder, so each later call only branches on these flags.
        final boolean gzip = "gzip".equalsIgnoreCase(encoding);
        final boolean deflate = "deflate".equalsIgnoreCase(encoding);
        return new Encoder() {
            @Override
            public byte[] encode(byte[] data) {
                if (!gzip && !deflate) {
                    return data;
                }
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The stream must be closed before toByteArray, because closing writes the
                    // final compressed block and, for gzip, the trailer. The try-with-resources
                    // does that.
                    try (OutputStream out = gzip ? new GZIPOutputStream(bytes) : new DeflaterOutputStream(bytes)) {
                        out.write(data);
                    }
                    return bytes.toByteArray();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public byte[] decode(byte[] data) {
                if (!gzip && !deflate) {
                    return data;
                }
                // Deflate here means zlib-wrapped data, as DeflaterOutputStream writes and
                // InflaterInputStream expects. Raw deflate input fails with an IOException, which
                // is rethrown.
                try (InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(data))
                        : new InflaterInputStream(new ByteArrayInputStream(data))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Reads until end of stream in 8 KB chunks, so the output size is bounded only
                    // by what the data inflates to.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
