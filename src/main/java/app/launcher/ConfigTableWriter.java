/*
 * Serializes one FlatBuffers table of 17 scalar and offset fields into a caller's
 * FlatBufferBuilder. createTable opens the table, adds every field through the per-field add
 * methods, closes it and returns the table's offset in the builder. The add methods can also be
 * called directly between startTable and endTable. Each field number is a fixed vtable slot, so
 * readers depend on each value staying at its slot.
 */
package app.launcher;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ConfigTableWriter extends Table {

  public static int createTable(FlatBufferBuilder builder, int field0, boolean field1, byte field2, byte field3,
      int field4, int field5, int field6, long field7, short field8, int field9, int field10,
      int field11, boolean field12, boolean field13, long field14, long field15, int field16) {
    // 17 is the slot count, one per field index 0 through 16, so no field index at or above 17
    // fits this table.
    builder.startTable(17);
    // Fields go in from 8-byte longs down to 4-byte ints and offsets, then the short, then the
    // 1-byte booleans and bytes, which keeps alignment padding low. Changing the order changes the
    // byte layout but not the values read back.
    ConfigTableWriter.addField15(builder, field15);
    ConfigTableWriter.addField14(builder, field14);
    ConfigTableWriter.addField7(builder, field7);
    // Fields 16, 10 and 9 are offsets, so the objects they point to must be finished before
    // startTable, because a builder cannot build another object while a table is open.
    ConfigTableWriter.addField16(builder, field16);
    ConfigTableWriter.addField11(builder, field11);
    ConfigTableWriter.addField10(builder, field10);
    ConfigTableWriter.addField9(builder, field9);
    ConfigTableWriter.addField6(builder, field6);
    ConfigTableWriter.addField5(builder, field5);
    ConfigTableWriter.addField4(builder, field4);
    ConfigTableWriter.addField0(builder, field0);
    ConfigTableWriter.addField8(builder, field8);
    ConfigTableWriter.addField13(builder, field13);
    ConfigTableWriter.addField12(builder, field12);
    ConfigTableWriter.addField3(builder, field3);
    ConfigTableWriter.addField2(builder, field2);
    ConfigTableWriter.addField1(builder, field1);
    return ConfigTableWriter.endTable(builder);
  }

  /**
   * Each add passes its field number as the slot index. Ints 9, 10 and 16 are offsets (addOffset)
   * and the other ints plain values (addInt), so keep each field on its call.
   */
  public static void addField0(FlatBufferBuilder builder, int field0) {
    // A value equal to its default of 0 is not written unless the builder forces defaults, and
    // readers then get 0 from the absent slot.
    builder.addInt(0, field0, 0);
  }

  public static void addField1(FlatBufferBuilder builder, boolean field1) {
    builder.addBoolean(1, field1, false);
  }

  public static void addField2(FlatBufferBuilder builder, byte field2) {
    builder.addByte(2, field2, 0);
  }

  public static void addField3(FlatBufferBuilder builder, byte field3) {
    builder.addByte(3, field3, 0);
  }

  public static void addField4(FlatBufferBuilder builder, int field4) {
    builder.addInt(4, field4, 0);
  }

  public static void addField5(FlatBufferBuilder builder, int field5) {
    builder.addInt(5, field5, 0);
  }

  public static void addField6(FlatBufferBuilder builder, int field6) {
    builder.addInt(6, field6, 0);
  }

  public static void addField7(FlatBufferBuilder builder, long field7) {
    builder.addLong(7, field7, 0);
  }

  public static void addField8(FlatBufferBuilder builder, short field8) {
    builder.addShort(8, field8, 0);
  }

  public static void addField9(FlatBufferBuilder builder, int field9) {
    // An offset of 0 equals the default and is skipped, so the slot stays absent.
    builder.addOffset(9, field9, 0);
  }

  public static void addField10(FlatBufferBuilder builder, int field10) {
    builder.addOffset(10, field10, 0);
  }

  public static void addField11(FlatBufferBuilder builder, int field11) {
    builder.addInt(11, field11, 0);
  }

  public static void addField12(FlatBufferBuilder builder, boolean field12) {
    builder.addBoolean(12, field12, false);
  }

  public static void addField13(FlatBufferBuilder builder, boolean field13) {
    builder.addBoolean(13, field13, false);
  }

  public static void addField14(FlatBufferBuilder builder, long field14) {
    builder.addLong(14, field14, 0);
  }

  public static void addField15(FlatBufferBuilder builder, long field15) {
    builder.addLong(15, field15, 0);
  }

  public static void addField16(FlatBufferBuilder builder, int field16) {
    builder.addOffset(16, field16, 0);
  }

  public static int endTable(FlatBufferBuilder builder) {
    // endTable writes the vtable and returns the table's offset, which can be used as a field in
    // another table or passed to finish as the root.
    return builder.endTable();
  }
}
