/*
 * Builds one eight-field FlatBuffers table. encodeAll opens the table, adds fields 7 down to 0,
 * and returns the table offset from endTable. Every writer passes 0 as the default, so a zero
 * value is omitted unless the builder forces defaults. Offset fields must point at objects already
 * built in the same builder, because nested objects cannot be created while the table is open.
 */
package app.launcher;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ProtoFieldWriter extends Table {

    public static int encodeAll(FlatBufferBuilder out, int field_0, int field_1, int field_2, int field_3, int field_4, int field_5, int field_6, int field_7) {
        // startTable(8) reserves vtable slots 0 to 7; every field index used below must stay
        // inside that range.
        out.startTable(8);
        // Fields may be added in any order between startTable and endTable; this order goes from 7
        // down to 0.
        writeField7(out, field_7);
        writeField6(out, field_6);
        writeField5(out, field_5);
        writeField4(out, field_4);
        writeField3(out, field_3);
        writeField2(out, field_2);
        writeField1(out, field_1);
        writeField0(out, field_0);
        return finishEncoding(out);
    }

    public static void writeField0(FlatBufferBuilder out, int value) {
        // Fields 0 and 3 are offsets (addOffset) and the rest ints (addInt). Keep that pairing when changing a
        // field.
        out.addOffset(0, value, 0);
    }

    public static void writeField1(FlatBufferBuilder out, int value) {
        out.addInt(1, value, 0);
    }

    public static void writeField2(FlatBufferBuilder out, int value) {
        out.addInt(2, value, 0);
    }

    public static void writeField3(FlatBufferBuilder out, int value) {
        out.addOffset(3, value, 0);
    }

    public static void writeField4(FlatBufferBuilder out, int value) {
        out.addInt(4, value, 0);
    }

    public static void writeField5(FlatBufferBuilder out, int value) {
        out.addInt(5, value, 0);
    }

    public static void writeField6(FlatBufferBuilder out, int value) {
        out.addInt(6, value, 0);
    }

    public static void writeField7(FlatBufferBuilder out, int value) {
        out.addInt(7, value, 0);
    }

    public static int finishEncoding(FlatBufferBuilder out) {
        // The returned offset is what a parent table or the builder's finish call takes.
        return out.endTable();
    }
}
