/*
 * segment walks the string one char at a time. It buffers ASCII into a Latin run and flushes the
 * run when a non-ASCII char arrives or the text ends. Each non-ASCII char becomes its own token,
 * and Han chars are sent through a lazily built, shared Transliterator. For "ab" + Han char + "c",
 * the output is LATIN "ab", then a PINYIN or UNKNOWN token for the char, then LATIN "c".
 */
package app.launcher;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;

/**
 * Splits a label into tokens: runs of Latin text (type 1), single Han characters with their
 * pinyin (type 2, when the platform can transliterate) and other characters (type 3).
 */
public final class SegmentTokenizer {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public static final class Token {
        public int type;
        public String text;
        public String pinyin;

        Token(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }

    private static final SegmentTokenizer instance = new SegmentTokenizer();
    private Transliterator transliterator;
    private boolean transliteratorChecked;

    private SegmentTokenizer() {
    }

    public static SegmentTokenizer getInstance() {
        return instance;
    }

    /**
     * Built at most once. The checked flag is set even when the SDK is below 29, where
     * android.icu's Transliterator is absent, or when creation throws, so later calls return null
     * without retrying. Synchronized so two threads cannot both build it.
     */
    private synchronized Transliterator transliterator() {
        if (!transliteratorChecked) {
            transliteratorChecked = true;
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Lower");
                } catch (Exception ignored) {
                    // no transliteration data: Han characters stay type 3
                }
            }
        }
        return transliterator;
    }

    public ArrayList<Token> segment(String text) {
        ArrayList<Token> tokens = new ArrayList<>();
        // A null label gives an empty list, the same as an empty string.
        if (text == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Every char below 0x80 joins the Latin run, including digits, spaces and punctuation.
            if (c < 0x80) {
                latin.append(c);
                continue;
            }
            // Flushes the pending Latin run first, so tokens keep the order of the source text.
            if (latin.length() > 0) {
                tokens.add(new Token(LATIN, latin.toString(), null));
                latin.setLength(0);
            }
            String character = String.valueOf(c);
            // Only Han chars reach the transliterator. A character outside the Basic Multilingual
            // Plane arrives as two surrogate chars, neither of which is HAN, so each half becomes
            // a separate UNKNOWN token.
            Transliterator t = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? transliterator() : null;
            String pinyin = t == null ? null : t.transliterate(character);
            // A null or empty result, or a result equal to the input, means nothing was
            // transliterated, and the char falls back to UNKNOWN.
            if (pinyin != null && !pinyin.isEmpty() && !pinyin.equals(character)) {
                tokens.add(new Token(PINYIN, character, pinyin));
            } else {
                tokens.add(new Token(UNKNOWN, character, null));
            }
        }
        // Flushes a Latin run that reaches the end of the text.
        if (latin.length() > 0) {
            tokens.add(new Token(LATIN, latin.toString(), null));
        }
        return tokens;
    }
}
