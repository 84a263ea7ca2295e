/*
 * Reads a FlatBuffers table with three optional fields: an int in vtable slot 4, a string in slot
 * 6 and an int in slot 8, with absent fields read as 0 or null.
 */
package app.launcher;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatBufferTable extends Table {
    public static FlatBufferTable fromBuffer(ByteBuffer buffer) {
        return initFromBuffer(buffer, new FlatBufferTable());
    }

    public static FlatBufferTable initFromBuffer(ByteBuffer section, FlatBufferTable table) {
        section.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is a little-endian int at the buffer's current position, counted from
        // that position; the buffer's byte order is changed for all later reads too.
        return table.init(section.getInt(section.position()) + section.position(), section);
    }

    public FlatBufferTable init(int position, ByteBuffer buffer) {
        this.bb_pos = position;
        this.bb = buffer;
        return this;
    }

    public int getWidth() {
        int offset = __offset(4);
        return offset != 0 ? bb.getInt(offset + this.bb_pos) : 0;
    }

    public String getName() {
        int offset = __offset(6);
        return offset != 0 ? __string(offset + this.bb_pos): null;
    }

    public int getCount() {
        int offset = __offset(8);
        return offset != 0 ? bb.getInt(offset + this.bb_pos) : 0;
    }

}
