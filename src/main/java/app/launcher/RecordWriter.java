package app.launcher;

import app.launcher.ddj;
import app.launcher.ddk;

public final class RecordWriter extends ddk {

    /**
     * Writes one record of nine fields in slots 0 to 8 and returns the value from endRecord().
     */
    public static int createRecord(ddj builder,
                                      int sid,
                                      int psid,
                                      int type,
                                      long startTime,
                                      long duration,
                                      short seq,
                                      int cmd,
                                      int resultCode,
                                      int protocol) {
        // Fields are added widest first: the longs, then the ints, then the short. Because of
        // this, slot numbers do not follow call order.
        builder.f(9);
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

    public static void addIntField0(ddj builder, int field0) {
        builder.c(0, field0, 0);
    }

    public static void addIntField1(ddj builder, int field1) {
        builder.c(1, field1, 0);
    }

    public static void addIntField2(ddj builder, int field2) {
        builder.c(2, field2, 0);
    }

    public static void addLongField3(ddj builder, long field3) {
        builder.a(3, field3, 0L);
    }

    public static void addLongField4(ddj builder, long field4) {
        builder.a(4, field4, 0L);
    }

    public static void addShortField5(ddj builder, short field5) {
        builder.a(5, field5, 0);
    }

    public static void addIntField6(ddj builder, int field6) {
        builder.c(6, field6, 0);
    }

    /**
     * Elements are passed from last to first, so data[0] is passed after all the others.
     */
    public static int createIntVector(ddj builder, int[] data) {
        builder.a(4, data.length, 4);
        int intsSize = data.length;
        for (int i = intsSize - 1; i >= 0; --i) {
            builder.e(data[i]);
        }
        return builder.b();
    }

    public static void addIntField7(ddj builder, int resultcode) {
        builder.c(7, resultcode, 0);
    }

    public static void addIntField8(ddj builder, int connection) {
        builder.c(8, connection, 0);
    }

    public static int endRecord(ddj builder) {
        return builder.e();
    }
}
