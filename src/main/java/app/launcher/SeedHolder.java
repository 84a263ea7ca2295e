/*
 * Holds the low 8 bits of the wall-clock milliseconds, read once when the class initializes and
 * fixed for the rest of the process.
 */
package app.launcher;

public class SeedHolder {
    public static final byte seedByte = (byte) (System.currentTimeMillis() & 255);
}
