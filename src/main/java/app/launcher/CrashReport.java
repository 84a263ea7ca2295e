/*
 * Carries the upload settings and crash identity as a Serializable object, so it can travel in a
 * Bundle to the dialog fragment. The copy constructor duplicates every field but rewrites sp for a
 * given crash file type. This lets one report produce per-type variants that share the same source
 * reference.
 */
package app.launcher;

import java.io.Serializable;

public final class CrashReport implements Serializable {

	/** upload url */
	public String uploadUrl;
	public String label;
	public String sp;
	public String channel;
	/** app version */
	public String version;
	/** custom device id */
	public String deviceId;
	public String extra;
	/** a source which gave the crash info. **/
	public CrashSource source;

	public CrashReport() {
		// nothing here
	}

	CrashReport(CrashReport origin, CrashUtils.CrashFileType type) {
		this.uploadUrl = origin.uploadUrl;
		this.label = origin.label;
		// Only sp varies between copies; CrashUtils.withType derives it from the original sp and
		// the file type.
		this.sp = CrashUtils.withType(origin.sp, type);
		this.channel = origin.channel;
		this.version = origin.version;
		this.deviceId = origin.deviceId;
		this.extra = origin.extra;
		this.source = origin.source;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("");
		return sb.toString();
	}

}
