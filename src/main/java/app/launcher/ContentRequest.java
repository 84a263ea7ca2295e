/*
 * Declares the request interface and its fluent builder. The setters store the HTTP method,
 * converter, response parser and listener, and build() hands the whole builder to a
 * ContentRequestExecutor, which copies those fields.
 */
package app.launcher;

public interface ContentRequest<P> {
    void load(String url,P params);
    class Builder<T,P>{
        String method;
        Converter<P,?> converter;
        Cache cache;
        ResponseParser<LoadResult<T>> callback;
        DataLoadCallback<T> listener;

        public Builder<T, P> setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder<T, P> setConverter(Converter<P, ?> converter) {
            this.converter = converter;
            return this;
        }

        public Builder<T, P> setCallback(ResponseParser<LoadResult<T>> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T, P> setListener(DataLoadCallback<T> listener) {
            this.listener = listener;
            return this;
        }

        public ContentRequest<P> build(){
            // POST needs the converter to turn params into the body string. GET passes this check
            // without a converter, but the executor's cache-key code still calls the converter for
            // GET.
            if (ContentRequestSender.METHOD_POST.equalsIgnoreCase(method) && converter ==null) {
                throw new NullPointerException("NullPointerException: converter can't be NULL while request is POST");
            }
            return new ContentRequestExecutor<T, P>(this);
        }
    }
}
