// Stand-in for AndroidVideoCache's FileNameGenerator (com.danikula:videocache, not on Maven Central): names the cache file of a URL.
package app.launcher;

public interface FileNameGenerator {
    String toFileName(String url);
}
