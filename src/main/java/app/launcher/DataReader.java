/*
 * Decodes what DataWriter produces through a DataInputStream, so numbers are big-endian and reads
 * must follow the writer's order. Length-prefixed values read a negative length as null. Object
 * arrays dispatch on a one-byte type tag per item, recursing for nested arrays. Input that ends
 * early fails with EOFException from the underlying reads.
 */
package app.launcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the binary format that DataWriter writes.
 */
public class DataReader {
    private final DataInputStream in;

    public DataReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public short readShort() throws IOException {
        return in.readShort();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public long readLong() throws IOException {
        return in.readLong();
    }

    public byte[] readBytes() throws IOException {
        // Any negative length gives null, not only the -1 the writer uses.
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        // readFully waits for all length bytes or throws EOFException, where a plain read may
        // return fewer.
        in.readFully(value);
        return value;
    }

    public String readString() throws IOException {
        byte[] value = readBytes();
        // Bytes 00 00 00 02 68 69 read as length 2, then "hi".
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public String[] readStringArray() throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        String[] value = new String[count];
        for (int i = 0; i < count; i++) {
            value[i] = readString();
        }
        return value;
    }

    public Object[] readObjectArray() throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        Object[] value = new Object[count];
        for (int i = 0; i < count; i++) {
            value[i] = readItem();
        }
        return value;
    }

    private Object readItem() throws IOException {
        // The tag is one signed byte matching DataWriter's TYPE constants; tag 3 followed by four
        // bytes gives an Integer.
        int type = in.readByte();
        switch (type) {
            case DataWriter.TYPE_NULL:
                return null;
            case DataWriter.TYPE_BYTE:
                return readByte();
            case DataWriter.TYPE_SHORT:
                return readShort();
            case DataWriter.TYPE_INT:
                return readInt();
            case DataWriter.TYPE_LONG:
                return readLong();
            case DataWriter.TYPE_STRING:
                return readString();
            case DataWriter.TYPE_BYTES:
                return readBytes();
            case DataWriter.TYPE_STRINGS:
                return readStringArray();
            case DataWriter.TYPE_OBJECTS:
                return readObjectArray();
            default:
                // An unknown tag stops decoding, since the size of the item after it can't be
                // known.
                throw new IOException("unknown item type " + type);
        }
    }

    public void close() throws IOException {
        // Closing the DataInputStream also closes the stream passed to the constructor.
        in.close();
    }
}
