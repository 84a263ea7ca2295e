/*
 * Mutable record for one folder to look for; FolderScanner fills realPath when the folder exists
 * on storage and copies md5Path and desc into its results.
 */
package app.launcher;

public class AdvFolder {
	public String realPath = null;
	public String md5Path = null;
	public String extra = null;
	public String desc = null;

	public AdvFolder() {
	}

	public String toString() {
		return "AdvFolderDao{realPath=\'" + this.realPath + '\'' + ", md5Path=\'" + this.md5Path + '\'' + ", extra=\'" + this.extra + '\'' + ", desc=\'" + this.desc + '\'' + '}';
	}
}
