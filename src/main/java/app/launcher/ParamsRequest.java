/*
 * A GET-only AttributeUpdateRequest whose URL is the server URL with each getParams entry appended
 * as an encoded query parameter, in the map's iteration order.
 */
package app.launcher;

import java.io.IOException;
import java.util.Map;
import okhttp3.Request;
import okhttp3.HttpUrl;

public abstract class ParamsRequest extends AttributeUpdateRequest {
    @Override
    public final void configRequestBuilder(Request.Builder builder) {
        builder.get();
    }

    @Override
    public String requestUrl() throws IOException {
        String url = getServerUrl();
        Map<String, String> params = getParams();

        // A null map leaves the URL as it is. A URL that HttpUrl cannot parse throws IOException
        // instead of producing a request.
        if (params != null) {
            HttpUrl rawUrl = HttpUrl.parse(url);
            if (rawUrl == null) {
                throw new IOException("Illegal url: " + url);
            }
            HttpUrl.Builder urlBuilder = rawUrl.newBuilder();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            url = urlBuilder.build().toString();
        }

        return url;
    }

    protected abstract Map<String, String> getParams();

}
