/*
 * Read-only FlatBuffers accessor over a table with four fields: an id string, a count int, a name
 * string and a vector of strings. Each getter looks up its field's vtable slot and returns null or
 * 0 when the field is absent.
 */
package app.launcher;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OfferTable extends Table {
    public OfferTable reset(int offset, ByteBuffer buffer) {
        this.bb_pos = offset;
        this.bb = buffer;
        return this;
    }

    public static OfferTable init(ByteBuffer buffer, OfferTable offerTable) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the buffer's position is the root offset relative to that position; position
        // 8 holding 16 places the table at 24. Little-endian order is set first, as FlatBuffers
        // requires.
        return offerTable.reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static OfferTable getRootAsOfferTable(ByteBuffer buffer) {
        return init(buffer, new OfferTable());
    }

    public String getId() {
        int offset = __offset(4);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    public int getCount() {
        int offset = __offset(6);
        if (offset != 0) {
            return this.bb.getInt(offset + this.bb_pos);
        }
        return 0;
    }

    public String getName() {
        int offset = __offset(8);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    public String getStringAt(int index) {
        int offset = __offset(10);
        if (offset != 0) {
            // The vector holds 4-byte string offsets, so element index sits index * 4 bytes past
            // the vector start; index is not range-checked here, so callers bound it with
            // getLength.
            return __string(__vector(offset) + (index * 4));
        }
        return null;
    }

    public int getLength() {
        int offset = __offset(10);
        if (offset != 0) {
            return __vector_len(offset);
        }
        return 0;
    }
}
