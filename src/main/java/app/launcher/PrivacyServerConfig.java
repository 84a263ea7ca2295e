/*
 * Reads a config table stored in FlatBuffers format from a byte buffer and exposes its three
 * string fields. Each getter finds its field through the vtable and returns null when the field is
 * absent.
 */
package app.launcher;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The privacy server config, a FlatBuffers table: server URL, backup URL and region.
 */
public final class PrivacyServerConfig extends Table {

    public static PrivacyServerConfig fromBuffer(ByteBuffer bb) {
        // FlatBuffers data is little-endian. This also changes the byte order of the caller's
        // buffer.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        PrivacyServerConfig config = new PrivacyServerConfig();
        // The root table lies at the int read at the buffer's position plus that position. A value
        // of 12 at position 0 puts the table at 12.
        config.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return config;
    }

    public String serverUrl() {
        // Vtable slots 4, 6 and 8 belong to fields 0, 1 and 2.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String backupUrl() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String region() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
