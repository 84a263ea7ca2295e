/*
 * Sends a request for an address and a parameter object. Its Builder collects the method, cache,
 * listener, parser and converter, which ContentLoader reads directly from the package-private
 * fields.
 */
package app.launcher;

public interface RequestSender<P> {
    void send(String url, P param);

    class Builder<T, P> {
        String httpMethod;
        CacheStore cache;
        LoadCallback<T> listener;
        ResponseParser<LoadResult<T>> callback;
        Converter<P, ?> converter;

        /**
         * The parser turns the raw response into the LoadResult that ResultHandler later judges.
         */
        public Builder<T, P> setCallback(ResponseParser<LoadResult<T>> callback){
            this.callback = callback;
            return this;
        }

        public Builder<T, P> setHttpMethod(String httpMethod){
            this.httpMethod = httpMethod;
            return this;
        }

        /**
         * The listener receives every outcome on the looper of the thread that calls build.
         */
        public Builder<T, P> setListener(LoadCallback<T> listener){
            this.listener = listener;
            return this;
        }

        public Builder<T, P> setConverter(Converter<P, ?> converter){
            this.converter = converter;
            return this;
        }

        /**
         * The HTTP method is "GET" or "POST"; the address is passed later to send. POST requires a
         * converter, otherwise this throws.
         */
        public RequestSender<P> build(){
            if(Requests.METHOD_POST.equalsIgnoreCase(httpMethod) && converter == null){
                throw new NullPointerException("NullPointerException: converter can't be NULL while request is POST");
            }
            return new ContentLoader<>(this);
        }
    }
}
