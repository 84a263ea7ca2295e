/*
 * Describes a GET request holding the URL and parameter map from ContentRequestFactory, and
 * returns them to ParamsRequest through getServerUrl and getParams. The map is null when the
 * request had no params.
 */
package app.launcher;

import java.util.Map;
import okhttp3.Request;


public class GetRequest2 extends ParamsRequest {

    private String serverUrl;
    private Map<String, String> params;

    public GetRequest2(String url, Map<String, String> params){
        this.serverUrl=url;
        this.params=params;
    }

    @Override
    public void configRequest(Request.Builder builder) {
        super.configRequest(builder);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String getModuleName() {
        return "ModuleName";
    }
}
