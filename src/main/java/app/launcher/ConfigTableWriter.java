package app.launcher;

public final class ConfigTableWriter extends ddk {

  /**
   * Writes seventeen values, field0 through field16, into one table and returns what endTable
   * returns.
   */
  public static int createTable(ddj builder, int field0, boolean field1, byte field2, byte field3,
      int field4, int field5, int field6, long field7, short field8, int field9, int field10,
      int field11, boolean field12, boolean field13, long field14, long field15, int field16) {
    // 17 matches the number of fields, 0 through 16.
    builder.f(17);
    // Values are added grouped by width: the three longs first, then the ints, the short, and last
    // the booleans and bytes. A new field should join its width group.
    ConfigTableWriter.addField15(builder, field15);
    ConfigTableWriter.addField14(builder, field14);
    ConfigTableWriter.addField7(builder, field7);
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
   * Each add passes its field number as the slot index. Ints 9, 10 and 16 go through b and the
   * other ints through c, so keep each field on its call.
   */
  public static void addField0(ddj builder, int field0) {
    builder.c(0, field0, 0);
  }

  public static void addField1(ddj builder, boolean field1) {
    builder.a(1, field1, false);
  }

  public static void addField2(ddj builder, byte field2) {
    builder.a(2, field2, 0);
  }

  public static void addField3(ddj builder, byte field3) {
    builder.a(3, field3, 0);
  }

  public static void addField4(ddj builder, int field4) {
    builder.c(4, field4, 0);
  }

  public static void addField5(ddj builder, int field5) {
    builder.c(5, field5, 0);
  }

  public static void addField6(ddj builder, int field6) {
    builder.c(6, field6, 0);
  }

  public static void addField7(ddj builder, long field7) {
    builder.a(7, field7, 0);
  }

  public static void addField8(ddj builder, short field8) {
    builder.a(8, field8, 0);
  }

  public static void addField9(ddj builder, int field9) {
    builder.b(9, field9, 0);
  }

  public static void addField10(ddj builder, int field10) {
    builder.b(10, field10, 0);
  }

  public static void addField11(ddj builder, int field11) {
    builder.c(11, field11, 0);
  }

  public static void addField12(ddj builder, boolean field12) {
    builder.a(12, field12, false);
  }

  public static void addField13(ddj builder, boolean field13) {
    builder.a(13, field13, false);
  }

  public static void addField14(ddj builder, long field14) {
    builder.a(14, field14, 0);
  }

  public static void addField15(ddj builder, long field15) {
    builder.a(15, field15, 0);
  }

  public static void addField16(ddj builder, int field16) {
    builder.b(16, field16, 0);
  }

  public static int endTable(ddj builder) {
    return builder.e();
  }
}
