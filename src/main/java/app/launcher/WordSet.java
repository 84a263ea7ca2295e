/*
 * Holds a private HashSet of strings for exact, case-sensitive membership tests.
 */
package app.launcher;

import java.util.HashSet;

public class WordSet {
    private HashSet<String> words = new HashSet<>();

    public boolean contains(String word) {
        return words.contains(word);
    }
}
