/*
 * Decodes a FlatBuffers response message from a byte buffer into a ParsedResponse holding its
 * key-value entries, message text, code, request id and status. decode is the entry point reached
 * through BaseDecoder. An empty body is written with writeEmpty.
 */
package app.launcher;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ResponseDecoder extends BaseDecoder {
    @Override
    protected Object decode(ByteBuffer byteBuffer) {
        return parseResponse(byteBuffer);
    }

    public ResponseDecoder(Context context) {
        super(context);
    }

    @Override
    protected void writeEmptyBody(BodyWriter writer) throws IOException {
        writer.writeEmpty();
    }

    protected ParsedResponse parseResponse(ByteBuffer byteBuffer) {
        ResponseMessage message = ResponseMessage.getRootAsResponseMessage(byteBuffer);
        String requestId = message.requestId();
        message.status();
        int entryCount = message.entriesLength();
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < entryCount; i++) {
            KeyValueEntry entry = message.entries(i);
            // A repeated key replaces the earlier entry's value in the map.
            hashMap.put(entry.key(), entry.value());
        }
        return new ParsedResponse(hashMap, message.message(), message.code(), requestId, message.status());
    }
}
