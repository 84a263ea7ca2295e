package app.launcher;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The privacy server's settings as a FlatBuffers table: main URL, backup URL and region.
 */
public final class PrivacyServerConfig extends Table {
    public static PrivacyServerConfig fromBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        PrivacyServerConfig config = new PrivacyServerConfig();
        config.bb_pos = buffer.getInt(buffer.position()) + buffer.position();
        config.bb = buffer;
        return config;
    }

    public String serverUrl() {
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
