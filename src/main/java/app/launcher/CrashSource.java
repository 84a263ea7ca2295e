package app.launcher;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A crash held in memory until it is uploaded or stored: its name, kind and log text.
 */
public final class CrashSource implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    final CrashUtils.CrashFileType type;
    private byte[] log;

    CrashSource(String name, CrashUtils.CrashFileType type, String log) {
        this.name = name;
        this.type = type;
        this.log = log.getBytes(Charset.forName("UTF-8"));
    }

    public String name() {
        return name;
    }

    byte[] log() throws IOException {
        if (log == null) {
            throw new IOException("crash " + name + " was released");
        }
        return log;
    }

    /** The log and its signature (MD5 of the log). The network type does not change them. */
    CrashEntry read(Context context, boolean wifi) throws IOException {
        byte[] content = log();
        return new CrashEntry(CrashUtils.md5(content), content);
    }

    /** Records that the crash reached the server under the given signature. */
    void commit(Context context, byte[] sign, String message) {
        CrashSession.markSent(context, CrashUtils.hexDigest(sign), message);
    }

    void release() {
        log = null;
    }
}
