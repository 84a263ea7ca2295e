package app.launcher;

/**
 * One crash as it is sent: its log text and the signature that identifies it.
 */
final class CrashEntry {
    final byte[] sign;
    final byte[] content;

    CrashEntry(byte[] sign, byte[] content) {
        this.sign = sign;
        this.content = content;
    }
}
