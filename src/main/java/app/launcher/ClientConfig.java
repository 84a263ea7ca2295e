/*
 * Publishes two integer code lists, filled once at class load, and a signature key built from
 * embedded key bytes with a first argument of 1.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientConfig {
    public static final SignatureKey signatureKey;

    /**
     * Collections.synchronizedList locks each single call, but iterating these lists still needs
     * manual synchronization on the list.
     */
    public static final List<Integer> primaryVersionCodes = Collections.synchronizedList(new ArrayList<Integer>());
    public static final List<Integer> secondaryVersionCodes = Collections.synchronizedList(new ArrayList<Integer>());

    static {
        primaryVersionCodes.add(67301749);

        primaryVersionCodes.add(50477685);
        primaryVersionCodes.add(50477941);
        primaryVersionCodes.add(50477173);
        primaryVersionCodes.add(50497653);
        primaryVersionCodes.add(67252341);
        primaryVersionCodes.add(67255413);

        secondaryVersionCodes.add(67253109);
        secondaryVersionCodes.add(67283317);
        secondaryVersionCodes.add(67276405);
    }

    // DER-encoded public key
    private static final byte[] publicKeyBytes = {0};

    static {
        // Static initialisers run in textual order, so this block must stay below publicKeyBytes
        // or it would be an illegal forward reference.
        signatureKey = new SignatureKey((byte) 1, publicKeyBytes);
    }
}
