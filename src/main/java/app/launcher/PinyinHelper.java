/*
 * Turns text into search entries with pinyin4j. toEntries scans the text one character at a time
 * and keeps a pending word of letters and digits. That word is flushed whenever a character with a
 * reading or a separator comes. The single shared instance holds one output format, set up once in
 * the constructor and reused for every call.
 */
package app.launcher;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * Splits text into pinyin entries for search: each Chinese character gives its first reading
 * without tone ("微信" gives "wei", "xin"), each run of other letters and digits one entry as it
 * is. initials is the entry's first letter.
 */
public class PinyinHelper {

    public static class PinyinEntry {
        public final String pinyin;
        public final String initials;

        PinyinEntry(String pinyin) {
            this.pinyin = pinyin;
            // Takes one character. pinyin is never empty here, because empty readings are skipped
            // and flush adds only non-empty words.
            this.initials = pinyin.substring(0, 1);
        }
    }

    private static final PinyinHelper INSTANCE = new PinyinHelper();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public ArrayList<PinyinEntry> toEntries(String text) {
        ArrayList<PinyinEntry> entries = new ArrayList<>();
        if (text == null) {
            return entries;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                // Both a thrown exception and a null result fall through to the letter-or-digit
                // test below.
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // not a character with a reading
            }
            // Only the first reading is used, even for a character the library gives several for.
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                flush(word, entries);
                entries.add(new PinyinEntry(readings[0]));
            } else if (Character.isLetterOrDigit(c)) {
                // Runs of Latin letters and digits are lowercased as they build, so "QQ音乐" gives
                // "qq", "yin", "yue".
                word.append(Character.toLowerCase(c));
            } else {
                // Spaces and punctuation end the current word and are dropped, so "a b" gives "a"
                // and "b".
                flush(word, entries);
            }
        }
        // Emits the word the loop left pending at the end of the text.
        flush(word, entries);
        return entries;
    }

    private static void flush(StringBuilder word, ArrayList<PinyinEntry> entries) {
        if (word.length() > 0) {
            entries.add(new PinyinEntry(word.toString()));
            word.setLength(0);
        }
    }
}
