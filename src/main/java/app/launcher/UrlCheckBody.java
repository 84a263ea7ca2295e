package app.launcher;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The URL check request's root table: the header, then the name of the request.
 */
public final class UrlCheckBody {

    public static int create(FlatBufferBuilder builder, int headerOffset, int requestNameOffset) {
        builder.startTable(2);
        builder.addOffset(0, headerOffset, 0);
        builder.addOffset(1, requestNameOffset, 0);
        return builder.endTable();
    }
}
