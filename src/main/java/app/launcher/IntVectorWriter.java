/*
 * FlatBuffers write helpers: createTable builds a one-field table holding an int, and
 * createIntVector copies an int array into a vector; both return offsets for enclosing builder
 * calls.
 */
package app.launcher;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntVectorWriter extends Table {
    public static void addValue(FlatBufferBuilder builder, int value) {
        // With a default of 0, FlatBufferBuilder omits the field when the value is 0 unless
        // defaults are forced, and readers then see 0 anyway.
        builder.addInt(0, value, 0);
    }

    public static int createTable(FlatBufferBuilder builder, int value) {
        builder.startTable(1);
        addValue(builder, value);
        return endTable(builder);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] values) {
        // Each element takes 4 bytes with 4-byte alignment; the builder fills its buffer from the
        // end, so writing {1, 2, 3} as 3, 2, 1 leaves them in 1, 2, 3 order.
        builder.startVector(4, values.length, 4);
        // Elements are written back to front
        for (int index = values.length - 1; index >= 0; index--) {
            builder.putInt(values[index]);
        }
        return builder.endVector();
    }
}
