package app.launcher;

import java.util.Map;

import app.launcher.eqo;

public class GetRequest extends ParamsRequest {

	private String url;
	private Map<String, String> headers;

	public GetRequest(String url, Map<String, String> headers) {
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void configRequest(eqo.a builder) {
		super.configRequest(builder);
	}

	/**
	 * The map passed as headers is returned as the request params.
	 */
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
