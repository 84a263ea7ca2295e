// Stand-in for AndroidVideoCache's SourceInfoStorage (what is known of each cached URL) (com.danikula:videocache, not on Maven Central); nothing calls its members.
package app.launcher;

public interface MetaStore {
}
