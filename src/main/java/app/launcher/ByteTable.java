/*
 * Wraps a FlatBuffers root table read from a byte buffer and reads its first field as an int,
 * giving 0 when that field is absent.
 */
package app.launcher;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteTable extends Table {
    
    public static ByteTable getRootAs(ByteBuffer bb) {
        return getRootAsWith(bb, new ByteTable());
    }
    
    public static ByteTable getRootAsWith(ByteBuffer bb, ByteTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset stored at the current position, plus that position, gives the table
        // start.
        return (obj.init(bb.getInt(bb.position()) + bb.position(), bb));
    }
    
    public ByteTable init(int i, ByteBuffer bb) {
        this.bb_pos = i; this.bb = bb;
        return this;
    }
    
    public int readIntField() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
