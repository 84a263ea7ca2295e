/*
 * Builds the HTTP request object for ContentLoader from an address, a parameter object and a
 * converter.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory<P> {
    private P param;
    private String url;

    private Converter<P, ?> converter;

    public RequestFactory(String url, P param, Converter<P, ?> converter){
        this.url = url;
        this.param = param;
        this.converter = converter;
    }

    public AttributeUpdateRequest create(int type, String method) {
        // Only GET, in any letter case, builds a GetRequest; any other method, including null,
        // builds a POST.
        if(Requests.METHOD_GET.equalsIgnoreCase(method)){
            return createGetRequest(type);
        }
        return buildPostRequest(type);
    }

    private AttributeUpdateRequest buildPostRequest(int type) {
        String param = "";
        AttributeUpdateRequest request = null;
        // Only type 1 builds a request; any other type returns null, here and in createGetRequest.
        if(type == 1) {
            // POST expects the converter to return the finished body string.
            param = (String) converter.convert(this.param);
            request = new PostRequest(url, param);
        }
        return request;
    }

    public AttributeUpdateRequest createGetRequest(int type) {
        AttributeUpdateRequest request = null;
        Map<String, String> params = null;
        if(type == 1) {
            // A non-null param yields its converted map, and a null param yields null.
            params = param != null ? (Map<String, String>) converter.convert(param) : null;
            request = new GetRequest(url, params);
        }
        return request;
    }
}
