/*
 * Writes one nine-field FlatBuffers table per record into a FlatBufferBuilder and returns its
 * offset. Each add method stores one value in a fixed slot, 0 through 8, with 0 as the default,
 * and createIntVector builds an int array. The add calls must fall between startTable and
 * endRecord. Any vector must be finished before the table is started, since FlatBuffers does not
 * allow nested construction.
 */
package app.launcher;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordWriter extends Table {

    public static int createRecord(FlatBufferBuilder builder,
                                      int sid,
                                      int psid,
                                      int type,
                                      long startTime,
                                      long duration,
                                      short seq,
                                      int cmd,
                                      int resultCode,
                                      int protocol) {
        builder.startTable(9);
        // Eight-byte fields go first, then four-byte fields, then the two-byte seq, so the builder
        // needs less alignment padding; the slot numbers, not this order, define the layout.
        RecordWriter.addLongField4(builder, duration);
        RecordWriter.addLongField3(builder, startTime);
        RecordWriter.addIntField8(builder, protocol);
        RecordWriter.addIntField7(builder, resultCode);
        RecordWriter.addIntField6(builder, cmd);
        RecordWriter.addIntField2(builder, type);
        RecordWriter.addIntField1(builder, psid);
        RecordWriter.addIntField0(builder, sid);
        RecordWriter.addShortField5(builder, seq);
        return RecordWriter.endRecord(builder);
    }

    public static void addIntField0(FlatBufferBuilder builder, int field0) {
        // A value equal to the default 0 is normally not written, and reads of an absent field
        // return 0.
        builder.addInt(0, field0, 0);
    }

    public static void addIntField1(FlatBufferBuilder builder, int field1) {
        builder.addInt(1, field1, 0);
    }

    public static void addIntField2(FlatBufferBuilder builder, int field2) {
        builder.addInt(2, field2, 0);
    }

    public static void addLongField3(FlatBufferBuilder builder, long field3) {
        builder.addLong(3, field3, 0L);
    }

    public static void addLongField4(FlatBufferBuilder builder, long field4) {
        builder.addLong(4, field4, 0L);
    }

    public static void addShortField5(FlatBufferBuilder builder, short field5) {
        builder.addShort(5, field5, 0);
    }

    public static void addIntField6(FlatBufferBuilder builder, int field6) {
        builder.addInt(6, field6, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        int intsSize = data.length;
        // Elements are pushed last to first because the builder grows from the back, so the
        // finished vector reads in array order.
        for (int i = intsSize - 1; i >= 0; --i) {
            builder.putInt(data[i]);
        }
        return builder.endVector();
    }

    public static void addIntField7(FlatBufferBuilder builder, int resultcode) {
        builder.addInt(7, resultcode, 0);
    }

    public static void addIntField8(FlatBufferBuilder builder, int connection) {
        builder.addInt(8, connection, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
