/*
 * Maps a request URL and its parameters to an integer code.
 */
package app.launcher;

public interface RequestChecker {
    <P> int check(String url, P params);
}
