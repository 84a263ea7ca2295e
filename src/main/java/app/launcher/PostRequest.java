/*
 * POST request that sends a fixed string body as application/json to a fixed address, with request
 * type 1.
 */
package app.launcher;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.MediaType;
import okio.BufferedSink;
import okhttp3.internal.Util;


public class PostRequest extends AttributeUpdateRequest {

	private String url;
	private String body;

	public PostRequest(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	public void configRequest(Request.Builder builder) {
		super.configRequest(builder);
	}

	@Override
	public MediaType contentType() {
		return MediaType.parse("application/json");
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		sink.writeString(body, Util.UTF_8);
		sink.flush();
	}

	@Override
	public String getServerUrl() {
		return url;
	}

	@Override
	public long contentLength() {
		// Counts UTF-8 bytes to match writeTo, so text with multi-byte characters (é is 2 bytes)
		// declares the length actually written.
		return body.getBytes(Util.UTF_8).length;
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
