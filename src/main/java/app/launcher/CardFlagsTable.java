package app.launcher;

/**
 * Each getter reads one field slot. An offset of 0 means the field is absent, which reads as false
 * or 0.
 */
public final class CardFlagsTable extends FlatTable{
    public boolean isPinned() { int o = fieldOffset(4); return o != 0 && byteBuffer.get(o + position) != 0; }
    public int getCount() { int o = fieldOffset(6); return o != 0 ? byteBuffer.getInt(o + position) : 0; }
    public int getKind() { int o = fieldOffset(8); return o != 0 ? byteBuffer.getInt(o + position) : 0; }
    public boolean isRead() { int o = fieldOffset(10); return o != 0 && byteBuffer.get(o + position) != 0; }
    public boolean isLiked() { int o = fieldOffset(12); return o != 0 && byteBuffer.get(o + position) != 0; }
    public boolean isHidden() { int o = fieldOffset(14); return o != 0 && byteBuffer.get(o + position) != 0; }

}
