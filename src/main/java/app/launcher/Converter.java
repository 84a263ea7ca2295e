package app.launcher;

/**
 * 转换器
 * <p>
 * For POST the result must be a String, and otherwise a Map<String, String>, matching the casts in
 * the callers.
 */
public interface Converter<F, T> {
    T convert(F source);
}
