package app.launcher;

import java.util.List;

/**
 * What one storage pass found, by scan id: 101 APK files, 103 temporary files, 105 big files,
 * 110 empty folders.
 */
public class SdScanResult {
	public List<CacheItem> items101;
	public List<CacheItem> items103;
	public List<CacheItem> items105;
	public List<CacheItem> items110;
}
