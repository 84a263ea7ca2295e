/*
 * Receives each found item's path, size, type, package and clean progress during a scan.
 */
package app.launcher;

public interface ItemCallback {
	void onItemFound(String path, long size, int type, String pkg, int cleanProgress);
}
