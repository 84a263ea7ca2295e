// Stand-in for AndroidVideoCache's DiskUsage (how much the cache may hold) (com.danikula:videocache, not on Maven Central); nothing calls its members.
package app.launcher;

public interface IndexStore {
}
