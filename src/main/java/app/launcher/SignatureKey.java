package app.launcher;

/**
 * The public key the analytics payload's AES key is encrypted with, and its version, which is
 * written beside the encrypted key.
 */
public class SignatureKey {

    public final byte keyVersion;
    public final byte[] publicKey;

    public SignatureKey(byte keyVersion, byte[] publicKey) {
        this.keyVersion = keyVersion;
        this.publicKey = publicKey;
    }
}
