/*
 * Supplies a CharSequence on demand through getText.
 */
package app.launcher;

public interface TextSource {

    CharSequence getText();
}
