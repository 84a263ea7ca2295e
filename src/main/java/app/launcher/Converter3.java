package app.launcher;

/**
 * 转换器
 */
public interface Converter3<F,T> {
    /**
     * ContentRequestExecutor casts the result to String for POST and to Map<String, String> for GET.
     */
    T convert(F object);
}
