package app.launcher;

/**
 * Static helpers that write a one-int table and an int vector.
 */
public final class IntVectorWriter extends FlatTable {
    public static void addValue(ProtoOutput builder, int value) {
        builder.addIntField(0, value, 0);
    }

    public static int createTable(ProtoOutput builder, int value) {
        builder.startTable(1);
        addValue(builder, value);
        return endTable(builder);
    }

    public static int endTable(ProtoOutput builder) {
        return builder.endTable();
    }

    public static int createIntVector(ProtoOutput builder, int[] values) {
        // Each element is 4 bytes with 4-byte alignment.
        builder.startVector(4, values.length, 4);
        // Elements are written back to front
        for (int index = values.length - 1; index >= 0; index--) {
            builder.putInt(values[index]);
        }
        return builder.endVector();
    }
}
