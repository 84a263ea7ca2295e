/*
 * Describes a request to a fixed address. The map given as headers is what getParams returns to
 * ParamsRequest, and the module name is a constant.
 */
package app.launcher;

import java.util.Map;
import okhttp3.Request;


public class GetRequest extends ParamsRequest {

	private String url;
	private Map<String, String> headers;

	public GetRequest(String url, Map<String, String> headers) {
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void configRequest(Request.Builder builder) {
		super.configRequest(builder);
	}

	@Override
	protected Map<String, String> getParams() {
		return headers;
	}

	@Override
	public String getServerUrl() {
		return url;
	}

	@Override
	public String getModuleName() {
		return "ModuleName";
	}
}
