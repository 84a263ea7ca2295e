/*
 * Applying the same key twice restores a byte, so this stream reads back what the matching output
 * stream wrote.
 */
package app.launcher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads every byte XORed with the key; the reverse of XorOutputStream.
 */
public class XorInputStream extends FilterInputStream {
    private final byte key;

    public XorInputStream(InputStream in, byte key) {
        super(in);
        this.key = key;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // The key is sign-extended to int, so the result is masked back to 0..255. A data byte can
        // then never look like the -1 end marker.
        return b < 0 ? b : (b ^ key) & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        // At end of stream n is -1, so the loop is skipped and -1 is passed on.
        for (int i = 0; i < n; i++) {
            b[off + i] ^= key;
        }
        return n;
    }
}
