package app.launcher;

import java.io.IOException;

import app.launcher.eqj;
import app.launcher.eqo;
import app.launcher.eqw;
import app.launcher.ete;

public class PostRequest extends HttpRequestBody {

	private String url;
	private String body;

	/**
	 * body is the string made by the request's converter and is sent as application/json.
	 */
	public PostRequest(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	public void configRequest(eqo.a builder) {
		super.configRequest(builder);
	}

	@Override
	public eqj contentType() {
		return eqj.a("application/json");
	}

	@Override
	public void writeTo(ete sink) throws IOException {
		sink.b(body, eqw.c);
		sink.flush();
	}

	@Override
	public String getServerUrl() {
		return url;
	}

	@Override
	public long contentLength() {
		return body.length();
	}

	@Override
	protected long getRequestType() {
		return 1;
	}

	@Override
	public String getModuleName() {
		return "ModuleName";
	}
}
