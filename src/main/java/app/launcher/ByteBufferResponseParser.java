/*
 * Adapts BaseDecoder's ByteBuffer input to a byte-array hook. decode cannot be overridden and
 * hands the buffer's backing array to parseBytes, which subclasses implement to build the typed
 * result.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import java.nio.ByteBuffer;

/**
 * 网络返回数据解析基类
 *
 * @param <T> 解析结果类型
 */
@SuppressLint("LongLogTag")
public abstract class ByteBufferResponseParser<T> extends BaseDecoder<T> {

    public ByteBufferResponseParser(Context context) {
        super(context);
    }

    @Override
    protected final T decode(ByteBuffer byteBuffer) {
        // array() returns the whole backing array regardless of position and limit, and throws for
        // read-only or non-array-backed buffers.
        return parseBytes(byteBuffer.array());
    }

    /**
     * 子类实现自己对原始数据的解析逻辑
     *
     * @param data 原始数据
     * @return 解析结果
     */
    protected abstract T parseBytes(byte[] data);
}
