// Stand-in for AndroidVideoCache's HeaderInjector (the headers sent with each request) (com.danikula:videocache, not on Maven Central); nothing calls its members.
package app.launcher;

public interface BlockStore {
}
