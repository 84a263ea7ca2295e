/*
 * Turns a URL, parameters and converter into an AttributeUpdateRequest. GET, matched ignoring
 * case, gives a GetRequest2 with the converter's map; any other method gives a PostRequest2 with
 * the converter's string body. Request types other than 1 yield null.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;

public class ContentRequestFactory<P> {
    private String url;
    private P params;
    private Converter<P,?> converter;

    public ContentRequestFactory(String url,P params,Converter<P,?> converter){
        this.url=url;
        this.params=params;
        this.converter=converter;
    }

    public AttributeUpdateRequest create(int requestType, String method){
        if (ContentRequestSender.METHOD_GET.equalsIgnoreCase(method)) {
            return createGetRequest(requestType);
        }else{
            return createPostRequest(requestType);
        }
    }

    private AttributeUpdateRequest createPostRequest(int requestType){
        if (requestType == 1) {
            // The cast means the converter must produce a String for POST, or a ClassCastException
            // is thrown.
            String body=(String) converter.convert(params);
            return new PostRequest2(url, body);
        }
        return null;
    }

    public AttributeUpdateRequest createGetRequest(int requestType){
        if (requestType == 1) {
            // Null params give a null map. Otherwise the converter's map is passed.
            Map<String,String> paramMap=null;
            if (params != null) {
                paramMap = (Map<String,String>) converter.convert(params);
            }
            return new GetRequest2(url, paramMap);
        }
        return null;
    }
}
