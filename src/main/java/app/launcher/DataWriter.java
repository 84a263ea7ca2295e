/*
 * Encodes values in binary through a DataOutputStream: fixed-size big-endian numbers, and strings
 * (UTF-8), byte arrays, string arrays and object arrays each behind a four-byte length. Object
 * arrays write a type tag before each item and recurse for nested arrays. The writeX methods
 * forward to the matching write overloads, and finish flushes without closing.
 */
package app.launcher;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the binary request format that DataReader reads: big-endian numbers; strings, byte arrays
 * and arrays as a length (-1 for null) and their items; items of an Object[] each with a type byte.
 */
public class DataWriter {
    /**
     * These tag values are shared with DataReader's switch; both sides must keep the same numbers.
     */
    static final int TYPE_NULL = 0;
    static final int TYPE_BYTE = 1;
    static final int TYPE_SHORT = 2;
    static final int TYPE_INT = 3;
    static final int TYPE_LONG = 4;
    static final int TYPE_STRING = 5;
    static final int TYPE_BYTES = 6;
    static final int TYPE_STRINGS = 7;
    static final int TYPE_OBJECTS = 8;

    private final DataOutputStream out;

    public DataWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void write(byte value) throws IOException {
        out.writeByte(value);
    }

    public void write(short value) throws IOException {
        out.writeShort(value);
    }

    public void write(int value) throws IOException {
        out.writeInt(value);
    }

    public void write(long value) throws IOException {
        out.writeLong(value);
    }

    public void write(String value) throws IOException {
        // null goes down the byte[] path as length -1, while "" is length 0, so the reader can
        // tell them apart.
        write(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        // {1, 2, 3} is written as 00 00 00 03 01 02 03.
        out.writeInt(value.length);
        out.write(value);
    }

    public void write(String[] value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.length);
        for (String s : value) {
            write(s);
        }
    }

    public void write(Object[] value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.length);
        for (Object o : value) {
            writeItem(o);
        }
    }

    private void writeItem(Object o) throws IOException {
        if (o == null) {
            // A null item is the tag byte alone, with no payload.
            out.writeByte(TYPE_NULL);
        } else if (o instanceof Byte) {
            out.writeByte(TYPE_BYTE);
            // The cast unboxes into the primitive overload, so a Byte takes one byte after its tag
            // and a Short two.
            write((Byte) o);
        } else if (o instanceof Short) {
            out.writeByte(TYPE_SHORT);
            write((Short) o);
        } else if (o instanceof Integer) {
            out.writeByte(TYPE_INT);
            write((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(TYPE_LONG);
            write((Long) o);
        } else if (o instanceof String) {
            out.writeByte(TYPE_STRING);
            write((String) o);
        } else if (o instanceof byte[]) {
            out.writeByte(TYPE_BYTES);
            write((byte[]) o);
        } else if (o instanceof String[]) {
            out.writeByte(TYPE_STRINGS);
            write((String[]) o);
        } else if (o instanceof Object[]) {
            out.writeByte(TYPE_OBJECTS);
            write((Object[]) o);
        } else {
            // Other types, such as Boolean or Float, fail here; whatever was written before them
            // stays in the stream.
            throw new IOException("can't write " + o.getClass());
        }
    }

    public void writeInt(int value) throws IOException {
        write(value);
    }

    public void writeLong(long value) throws IOException {
        write(value);
    }

    public void writeString(String value) throws IOException {
        write(value);
    }

    public void writeBytes(byte[] value) throws IOException {
        write(value);
    }

    public void writeStringArray(String[] value) throws IOException {
        write(value);
    }

    public void finish() throws IOException {
        // Only flushes; closing the underlying stream is left to the caller.
        out.flush();
    }
}
