package app.launcher;

public final class ProtoFieldWriter extends ddk {

    /**
     * Passes 8, matching the eight fields. The fields are written in reverse, 7 down to 0, and
     * then encoding finishes. Keep that order when adding fields.
     */
    public static int encodeAll(ddj out, int field_0, int field_1, int field_2, int field_3, int field_4, int field_5, int field_6, int field_7) {
        out.f(8);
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

    public static void writeField0(ddj out, int value) {
        // Fields 0 and 3 go through b and the rest through c. Keep that pairing when changing a
        // field.
        out.b(0, value, 0);
    }

    public static void writeField1(ddj out, int value) {
        out.c(1, value, 0);
    }

    public static void writeField2(ddj out, int value) {
        out.c(2, value, 0);
    }

    public static void writeField3(ddj out, int value) {
        out.b(3, value, 0);
    }

    public static void writeField4(ddj out, int value) {
        out.c(4, value, 0);
    }

    public static void writeField5(ddj out, int value) {
        out.c(5, value, 0);
    }

    public static void writeField6(ddj out, int value) {
        out.c(6, value, 0);
    }

    public static void writeField7(ddj out, int value) {
        out.c(7, value, 0);
    }

    public static int finishEncoding(ddj out) {
        return out.e();
    }
}
