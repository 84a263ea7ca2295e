/*
 * A loading interface whose nested RequestBuilder gathers the HTTP method, request converter,
 * response parser and result listener. build hands these to a new LoadRequest, and load later
 * supplies the url and raw params for one request.
 */
package app.launcher;

public interface NewsContentLoader<P> {

  void load(String url, P param);

  /**
   * The builder takes the HTTP method; the address is passed later to load.
   */
  class RequestBuilder<T, P> {

    String httpMethod;
    NewsConverter<P, ?> converter;
    ResponseParser<NewsLoadResult<T>> callback;
    NewsLoadListener<T> listener;

    public RequestBuilder<T, P> setHttpMethod(String httpMethod) {
      this.httpMethod = httpMethod;
      return this;
    }

    public RequestBuilder<T, P> setCallback(ResponseParser<NewsLoadResult<T>> callback) {
      this.callback = callback;
      return this;
    }

    public RequestBuilder<T, P> setListener(NewsLoadListener<T> listener) {
      this.listener = listener;
      return this;
    }

    public RequestBuilder<T, P> setConverter(NewsConverter<P, ?> converter) {
      this.converter = converter;
      return this;
    }

    /**
     * POST 请求必须设置 converter.
     */
    public NewsContentLoader<P> build() {
      // The method match ignores case, so "post" also needs a converter. Other method values pass
      // this check without one.
      if ("POST".equalsIgnoreCase(httpMethod) && converter == null) {
        throw new NullPointerException("NullPointerException: converter can't be NULL while "
            + "request is POST");
      }
      // Construction reads ContentConfig, so calling build before
      // ContentConfig.ConfigBuilder.build throws IllegalStateException.
      return new LoadRequest<>(this);
    }
  }

}
