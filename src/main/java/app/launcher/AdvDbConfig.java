/*
 * Keeps a bundled database copied into app storage and refreshes it by version. ensureDbReady
 * compares the version read through PrefsFileUtils under versionKey with the one saved beside the
 * copy. It reuses the copy when that copy is at least as new, and otherwise recopies both the
 * database and its version file. The static config supplies the file names and the folder.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class AdvDbConfig {
	public static class DbSpec {
		String dbFileName = null;
		String versionKey = null;
		String dirName = null;

		/**
		 * Version saved beside the copied database; -1 when the file is missing or its text is not
		 * an integer.
		 */
		public int getFileVersion(Context context) {
			File file = getVersionFile(context);
			if (!file.exists()) {
				return -1;
			}
			String text = PrefsFileUtils.readFile(context, file.getAbsolutePath());
			try {
				return Integer.parseInt(text);
			} catch (Exception ex) {
			}
			return -1;
		}

		public int getStoredVersion(Context context) {
			if (TextUtils.isEmpty(versionKey)) {
				return -1;
			}
			String text = PrefsFileUtils.readText(context, versionKey);
			try {
				return Integer.parseInt(text);
			} catch (Exception ex) {
			}
			return -1;
		}

		public File getVersionFile(Context context) {
			return new File(this.getRootDir(context), versionKey);
		}

		public File getDbFile(Context context) {
			return new File(this.getRootDir(context), dbFileName);
		}

		private File getRootDir(Context context) {
			return new File(context.getFilesDir(), this.dirName);
		}

		/**
		 * Example: stored version 4 and saved version 3 fail the check and force a recopy; if
		 * neither can be read, both are -1, so an existing copy is reused. Returns null when the
		 * copy fails.
		 */
		public String ensureDbReady(Context context) {
			int aksver = getStoredVersion(context);
			int cachever = getFileVersion(context);
			File dbFile = getDbFile(context);

			if (cachever >= aksver && dbFile.exists()) {
				return dbFile.getAbsolutePath();
			}
			File dir = dbFile.getParentFile();
			if (dbFile.exists()) {
				dbFile.delete();
			}

			if (!dir.exists()) {
				dir.mkdirs();
			}

			boolean b = PrefsFileUtils.copyToFile(context, this.dbFileName,
					dbFile.getAbsolutePath());
			if (b) {
				File file = getVersionFile(context);
				file.delete();
				PrefsFileUtils.copyToFile(context, versionKey, file.getAbsolutePath());
				return dbFile.getAbsolutePath();
			}

			return null;
		}
	}

	public static DbSpec config = new DbSpec();
	static {
		config.dbFileName = "adv_db.db";
		config.dirName = "rubbish";
		config.versionKey = "adv_db.version";
	}
}
