/*
 * Issues a GET through NewsContentLoader to the given URL, passing the parameter map unchanged
 * through an identity converter. The raw response body is handed to the listener as a string
 * inside NewsLoadResult. If reading the body throws an IOException, the trace is printed and the
 * result is still delivered, with null data.
 */
package app.launcher;

import java.io.IOException;
import java.util.Map;
import okhttp3.Response;

public class TextRequester {

    public static void requestText(String url, NewsLoadListener<String> listener, Map<String, String> params) {
        new NewsContentLoader.RequestBuilder<String, Map<String, String>>()
                .setHttpMethod("GET")
                .setListener(listener)
                .setConverter(new NewsConverter<Map<String, String>, Map<String, String>>() {
                    @Override
                    public Map<String, String> convert(Map<String, String> raw) {
                        return raw;
                    }
                })
                .setCallback(new ResponseParser<NewsLoadResult<String>>() {

                    @Override
                    public ParseResult<NewsLoadResult<String>> parse(Response response) {
                        NewsLoadResult<String> data = new NewsLoadResult<String>();
                        try {
                            data.data = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return new ParseResult<>(data);
                    }
                }).build().load(url, params);

    }
}
