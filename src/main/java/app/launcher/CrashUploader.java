/*
 * Sends crash data to the report's uploadUrl in three passes: the pending source held by the
 * report, zipped crash files from storage, then stored native entries. For every request,
 * buildRequest packs metadata into a Base64 query parameter p and a signature string. The POST
 * body is Base64 content, then "@", then the Base64 signature. upload() loads CrashStorage first
 * and closes it on every path that returns after loading.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CrashUploader {

	/**
	 * The signature field is reused in upload() as the token passed to CrashSource.commit.
	 */
	static class UploadRequest {
		public final String url;
		public final String payload;
		public final String signature;

		private UploadRequest(String url, String payload, String signature) {
			this.url = url;
			this.payload = payload;
			this.signature = signature;
		}
	}

	static class UploadResult {
		public final UploadRequest request;
		public final boolean success;

		private UploadResult(UploadRequest request, boolean success) {
			this.request = request;
			this.success = success;
		}
	}

	private final Context context;
	private final CrashReport crashInfo;

	public CrashUploader(Context context, CrashReport crashInfo) {
		this.context = context;
		this.crashInfo = crashInfo;
	}

	/**
	 * A new client is built for each call, with timeouts of 10 s to connect, 30 s to write and 60
	 * s to read. Any Throwable, a null response or a non-2xx status yields false. The response is
	 * closed either way.
	 */
	private static boolean sendRequest(RequestBody body, UploadRequest request) {
		Response response = null;
		try {
			OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
					.readTimeout(60L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS)
					.retryOnConnectionFailure(true).build();
			// p is URL-safe Base64 without padding, so it fits in the query string without
			// escaping.
			String url = request.url + "?p=" + request.payload;
			Request req = new Request.Builder().removeHeader("User-Agent")
					.addHeader("User-Agent", CrashUtils.UserAgent.get()).url(url)
					.post(body).build();
			response = client.newCall(req).execute();
		} catch (Throwable ignore) {
		}
		boolean success = response != null && response.isSuccessful();
		if (response != null) {
			response.close();
		}
		return success;
	}

	/**
	 * Base64.DEFAULT is 0, so the effective flags are no padding, no line wrapping and the
	 * URL-safe alphabet.
	 */
	private static String encodeBase64(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")),
				Base64.DEFAULT | Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
	}

	private static String encodeBase64(byte[] s) {
		return Base64.encodeToString(s, Base64.DEFAULT | Base64.NO_PADDING
				| Base64.NO_WRAP | Base64.URL_SAFE);
	}

	/**
	 * Example: for a native crash, dir/a.zip becomes dir/Native_a.zip, and for a silent crash
	 * dir/Ext_a.zip. fileType below maps these prefixes back to types.
	 */
	private File withTypePrefix(CrashReport info, File path) {
		CrashUtils.CrashFileType type = CrashUtils.typeOf(info);
		switch (type) {
		case NATIVE:
			return new File(path.getParentFile(), "Native_" + path.getName());
		case SILENT:
			return new File(path.getParentFile(), "Ext_" + path.getName());
		default:
			return path;
		}
	}

	private CrashUtils.CrashFileType fileType(File file) {
		String name = file.getName();
		if (name.startsWith("Native_")) {
			return CrashUtils.CrashFileType.NATIVE;
		}
		if (name.startsWith("Ext_")) {
			return CrashUtils.CrashFileType.SILENT;
		}
		return CrashUtils.CrashFileType.NORMAL;
	}

	public boolean upload() {
		if (crashInfo == null) {
			return false;
		}

		String msg;
		CrashStorage.load(context);

		// 上传存储过的位于返回结果的crash
		CrashSource pending = crashInfo.source;
		if (pending != null) {
			CrashEntry entry = fetchEntry(pending);
			// Only a non-empty entry is sent; a null or empty read skips straight to the stored
			// files.
			if (entry != null && entry.content != null && entry.content.length > 0) {
				UploadResult res = sendPayload(entry.sign, entry.content, crashInfo);
				msg = res.request.signature;
				// On failure the in-memory crash is written to a type-prefixed file and the method
				// returns false at once. This skips the file and native passes.
				if (msg == null || !res.success) {
					// 持久化这个从内存中获取的crash
					File innerDir = CrashDirs.fileFor(context,
							pending.name());
					// crash文件添加前缀
					File crashFile = withTypePrefix(crashInfo, innerDir);
					CrashStorage.save(context, pending, crashFile);
					pending.release();
					CrashStorage.close(context);
					return false;
				} else {
					// After a successful send, the source is committed with the raw sign and the
					// request signature.
					pending.commit(context, entry.sign, msg);
					pending.release();
				}
			}
		}

		// 上传本地存储的crash日志
		int fileTotal = 0;
		int fileFail = 0;
		int fileSuccess = 0;
		CrashDirs.prepare(context);
		List<File> files = CrashStorage.crashFiles(context);
		fileTotal = files.size();

		for (File f : files) {
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(f);
				// A zip without "hera/crash.log" is treated like an unreadable one: counted as
				// failed and deleted.
				ZipEntry crashLogEntry = zipFile.getEntry("hera/crash.log");

				if (crashLogEntry == null) {
					throw new IOException("this zip\u00a0not contains crash.log.");
				}

				InputStream logInput = zipFile.getInputStream(crashLogEntry);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				CrashUtils.copy(logInput, outputStream);
				// The file-name prefix selects the crash type, and through the copy constructor it
				// selects the sp for this request.
				boolean succ = uploadCrashFile(f, outputStream.toByteArray(),
						new CrashReport(crashInfo, fileType(f)));
				
				// 上传成功，删除文件
				if (succ) {
					fileSuccess++;
					f.delete();
				}

			} catch (IOException e) {
				// Files that cannot be read are deleted, so later runs do not retry them.
				fileFail++;
				f.delete();
			} finally {
				CrashUtils.closeQuietly(zipFile);
			}
		}

		CrashStorage.cleanUp(context);

		// 上传存储过的位于返回结果的crash. native_crash
		Iterator<CrashEntry> inner = CrashStorage
				.nativeEntries(context, crashInfo);
		// Entries that upload, and entries with no content, are removed through the iterator;
		// failed entries stay stored.
		while (inner.hasNext()) {
			CrashEntry entry = inner.next();
			if (entry != null && entry.content != null && entry.content.length > 0) {
				CrashReport native_crashInfo = new CrashReport(
						crashInfo, CrashUtils.CrashFileType.NATIVE);
				boolean succ = sendPayload(entry.sign, entry.content,
						native_crashInfo).success;
				if (succ) {
					inner.remove();
					discard(entry.sign);
				}
			} else {
				inner.remove();
			}
		}

		CrashStorage.close(context);
		// Example: with 3 files, 2 uploaded and 1 broken zip give 2+1 == 3, so true. 1 HTTP
		// failure instead gives 2+0 != 3, so false. The native pass does not affect the result.
		return fileSuccess + fileFail == fileTotal;
	}

	private CrashEntry fetchEntry(CrashSource source) {
		if (source == null) {
			return null;
		}
		CrashEntry result = null;
		// Whether the device is on Wi-Fi is passed to source.read. An IOException from read leaves
		// the result null.
		boolean wifi = CrashUtils.networkType(context) == CrashUtils.NetworkType.WIFI;
		try {
			result = source.read(context, wifi);
			discard(result.sign);
		} catch (IOException ignore) {
		}
		return result;
	}

	private synchronized UploadResult sendPayload(byte[] sign, byte[] content, CrashReport info) {
		// The hex digest of sign feeds the request's n parameter, while the raw sign bytes go
		// Base64-encoded into the body.
		String signature = CrashUtils.hexDigest(sign);
		UploadRequest req = buildRequest(signature, info, content);
		String payload = encodeBase64(content) + "@" + encodeBase64(sign);
		RequestBody body = RequestBody.create(MediaType.parse("text/plain"), payload.getBytes(Charset.forName("UTF-8")));
		boolean success = sendRequest(body, req);
		return new UploadResult(req, success);

	}

	/**
	 * Unlike sendPayload, the request uses the file's digest and the body uses the signature read
	 * from the file. With no signature, false is returned before any network call.
	 */
	private synchronized boolean uploadCrashFile(File crashFile, byte[] content, CrashReport info) {
		String md5 = CrashUtils.fileDigest(crashFile);
		UploadRequest req = buildRequest(md5, info, content);
		String signature = CrashUtils.readSignature(crashFile);
		if (signature == null) {
			return false;
		}
		String payload = encodeBase64(content) + "@" + encodeBase64(signature);
		RequestBody body = RequestBody.create(MediaType.parse("text/plain"), payload.getBytes(Charset.forName("UTF-8")));
		return sendRequest(body, req);
	}

	@SuppressWarnings("deprecation")
	UploadRequest buildRequest(String sign, CrashReport info, byte[] content) {
		// Example: sp "x" and sign "ab" give the digest of "x_ab_mobile".
		String sign1 = CrashUtils.textDigest(info.sp + "_" + sign + "_mobile");
		// Seconds since the epoch, cast to int.
		int now = (int) (System.currentTimeMillis() / 1000L);
		String deviceId = info.deviceId;
		// An empty or null deviceId in the report falls back to the id from CrashUtils.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = CrashUtils.deviceId(context);
		}

		String sCrashLog = Base64.encodeToString(new String(content, Charset.forName("utf-8")).getBytes(Charset
				.forName("utf-8")), Base64.DEFAULT | Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

		// Locale.US keeps %d in ASCII digits whatever the device locale is.
		String params = String.format(Locale.US,
				"sp=%s&o=%s&i=%s&v=%s&c=%s&t=%d&n=%s", info.sp, // sp
				"android", // o
				deviceId, // i
				info.version, // v
				info.channel, // c
				now, // t
				sign1 // n
				);
		// The signature joins version, "android", sp, device id, channel, n and the timestamp with
		// underscores.
		String signature = info.version + "_android_" + info.sp + "_" + deviceId + "_" + info.channel + "_" + sign1
				+ "_" + now;
		String payload = Base64.encodeToString(params.getBytes(),
				Base64.DEFAULT | Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		String url = info.uploadUrl;
		return new UploadRequest(url, payload, signature);
	}

	private void discard(byte[] sign) {
		// Intentionally does nothing.
	}
}
