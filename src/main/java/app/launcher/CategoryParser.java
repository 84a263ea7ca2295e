/*
 * Adapts a CategoryRequest to the response-parser interface by handing the whole HTTP response to
 * that request's own parseResponse, so the reply is matched against the packages that request
 * sent.
 */
package app.launcher;

import android.annotation.SuppressLint;
import okhttp3.Response;

@SuppressLint("LongLogTag") public class CategoryParser extends ResponseParser<Boolean> {
	private final CategoryRequest request;

	public CategoryParser(CategoryRequest request) {
		this.request = request;
	}

	@Override public ParseResult<Boolean> parse(Response response) {
		return request.parseResponse(response);
	}
}
