/*
 * Masks every byte with the key before passing it on, for reading back with the same key.
 */
package app.launcher;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes every byte XORed with the key.
 */
public class XorOutputStream extends FilterOutputStream {
    private final byte key;

    public XorOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        // OutputStream.write(int) keeps only the low 8 bits, so the sign-extended XOR is harmless.
        out.write(b ^ key);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // A separate buffer keeps the caller's array unchanged.
        byte[] masked = new byte[len];
        for (int i = 0; i < len; i++) {
            masked[i] = (byte) (b[off + i] ^ key);
        }
        out.write(masked, 0, len);
    }
}
