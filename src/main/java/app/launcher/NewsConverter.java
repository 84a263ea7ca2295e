package app.launcher;

/**
 * 执行基本的类型转换.
 */
public interface NewsConverter<F, T> {

  /**
   * RequestFactory2 expects a String result for POST and Map<String, String> for GET.
   */
  T convert(F f);
}
