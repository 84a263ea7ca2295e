/*
 * Serializes a subclass's content into a FlatBuffers builder through writeTo and returns those
 * bytes. The bytes are either copied unchanged or passed through XorOutputStream with the byte
 * 127, depending on isEncrypted, which validates getText() with PayloadValidator.
 */
package app.launcher;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import com.google.flatbuffers.FlatBufferBuilder;

/**
 * 在进行序列化的时候自动决定是否对数据进行加密
 */
public abstract class ByteSerializer extends EncodedItem {

    @Override
    protected boolean isEncrypted() {
        return PayloadValidator.validate(getText());
    }

    @Override
    public final byte[] getBytes() {
        FlatBufferBuilder protoOutput = new FlatBufferBuilder();
        writeTo(protoOutput);

        // The builder fills its buffer from the end, so the written bytes start at the buffer's
        // position and span offset() bytes. array() needs a heap-backed buffer.
        ByteBuffer buffer = protoOutput.dataBuffer();
        int position = buffer.position();
        byte[] signature = buffer.array();
        int size = protoOutput.offset();

        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();

        FilterOutputStream wrapper = null;

        if (isEncrypted()) {
            wrapper = new FilterOutputStream(outputBytes);
        } else {
            wrapper = new XorOutputStream(outputBytes, (byte) 127);
        }

        try {
            wrapper.write(signature, position, size);
            wrapper.flush();
            return outputBytes.toByteArray();
        } catch (IOException ex) {
            // A write failure returns null instead of throwing.
            return null;
        } finally {
            try {
                wrapper.close();
            } catch (IOException e) {
            }
        }
    }

    protected abstract void writeTo(FlatBufferBuilder protoOutput);
}
