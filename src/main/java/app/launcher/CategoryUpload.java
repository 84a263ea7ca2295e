/*
 * Describes the category upload for the request framework: its module name, a server URL from
 * SmartCatCloudConfig, an octet-stream content type, and a body produced by CategoryRequest.
 */
package app.launcher;

import android.annotation.SuppressLint;
import java.io.IOException;
import okhttp3.MediaType;
import okio.BufferedSink;

@SuppressLint("LongLogTag") public class CategoryUpload extends AttributeUpdateRequest {
	private final CategoryRequest request;

	public CategoryUpload(CategoryRequest request) {
		this.request = request;
	}

	@Override public String getModuleName() {
		return "category";
	}

	@Override
	public String getServerUrl() {
		return SmartCatCloudConfig.getInstance(LauncherApp.getContext()).getCloudUrl();
	}

	@Override public void writeTo(BufferedSink out) throws IOException {
		byte[] data = null;
		// The payload is rebuilt on every call, which also refreshes the request's record list
		// that is later used to match the reply.
		data = request.buildPayload();

		// Write failures are passed on to the caller.
		out.write(data);
	}

	@Override public MediaType contentType() {
		return MediaType.parse("application/octet-stream");
	}
}
