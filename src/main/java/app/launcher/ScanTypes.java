package app.launcher;

/**
 * The junk scan ids: 109 app caches, 107 ad folders, 110 empty folders, 103 temporary files,
 * 101 APK files, 104 gallery thumbnails, 105 big files. ScanManager's groups gather them for
 * display.
 */
public final class ScanTypes {
	public static final int[] defaultIds = {109, 107, 110, 103, 101, 104, 105};
	public static final int[] advIds = {107};
	public static final int[] systemIds = {109};
	public static final int[] cacheIds = {109, 104};
	/** Whether each entry of defaultIds is on. */
	public static final boolean[] enabledFlags = {true, true, true, true, true, true, true};

	private ScanTypes() {
	}
}
