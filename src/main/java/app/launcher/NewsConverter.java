package app.launcher;

/**
 * 执行基本的类型转换.
 */
public interface NewsConverter<F, T> {

  /**
   * NewsRequestFactory expects a String result for POST and Map<String, String> for GET.
   */
  T convert(F f);
}
