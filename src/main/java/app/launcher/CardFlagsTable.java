/*
 * Reads six optional fields of a FlatBuffers table from bb at bb_pos, which must already point at
 * a table. Each getter asks __offset for its vtable slot (4, 6, 8 and so on, two bytes apart) and
 * gets 0 when the field was never written.
 */
package app.launcher;

import com.google.flatbuffers.Table;

public final class CardFlagsTable extends Table{
    /**
     * A boolean is stored as one byte, and any nonzero byte reads as true. A missing field reads
     * as false, and a missing int reads as 0.
     */
    public boolean isPinned() { int o = __offset(4); return o != 0 && bb.get(o + bb_pos) != 0; }
    public int getCount() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
    public int getKind() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
    public boolean isRead() { int o = __offset(10); return o != 0 && bb.get(o + bb_pos) != 0; }
    public boolean isLiked() { int o = __offset(12); return o != 0 && bb.get(o + bb_pos) != 0; }
    public boolean isHidden() { int o = __offset(14); return o != 0 && bb.get(o + bb_pos) != 0; }

}
