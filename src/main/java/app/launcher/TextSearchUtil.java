/*
 * Builds search keys from names and matches typed queries against them, scoring each hit.
 * segmentText turns a name into pieces joined by "@@@@" with a final combined piece, using
 * SegmentTokenizer tokens when any carries pinyin and splitWords otherwise. matchQuery walks the
 * query through either the plain text or the AppInfo's pinyin parts, returns the matched
 * characters, or null or an empty string on failure, and stores a score in appInfo.score from
 * where the hits fell. computeScore turns those hit positions into that score.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class TextSearchUtil {

    /**
     * Returns an empty string when neither tokenizing nor word splitting gives more than one
     * piece, so callers get no extra search key in that case.
     */
    public static String segmentText(final String text) {
        String result = "";
        boolean isSegmented = false;
        ArrayList<SegmentTokenizer.Token> tokens = SegmentTokenizer.getInstance().segment(text);
        // A null or empty token list skips straight to word splitting.
        if (tokens != null && tokens.size() > 0) {
            int size = tokens.size();
            boolean containsPinyin = false;
            for (int i = 0; i < size; ++i) {
                SegmentTokenizer.Token token = tokens.get(i);
                if (token != null) {
                    // type 2 marks a token that carries a pinyin reading
                    if (2 == token.type) {
                        containsPinyin = true;
                        break;
                    }
                }
            }
            // Tokens A (type 2, pinyin "ab", text "X") and B (other, text "cd") give "ab
            // X@@@@cd@@@@abcd": each piece is separated by the delimiter and the tail joins every
            // token's pinyin, or its text when it has none.
            if (containsPinyin) {
                final String DELIMITER = "@@@@";
                String _result = "";
                String _pinyin = "";
                for (int i = 0; i < size; ++i) {
                    SegmentTokenizer.Token token = tokens.get(i);
                    if (token != null) {
                        if (2 == token.type) {
                            _pinyin = _pinyin + token.pinyin;
                            _result = _result + token.pinyin + " " + token.text;
                            if (i < size - 1) {
                                _result = _result + DELIMITER;
                            }
                        } else {
                            _pinyin = _pinyin + token.text;
                            _result = _result + token.text;
                            if (i < size - 1) {
                                _result = _result + DELIMITER;
                            }
                        }
                    }
                }
                _result = _result + DELIMITER + _pinyin;
                result = _result;
                isSegmented = true;
            }
        }
        // Fallback when no token carries pinyin: "FooBar" splits into Foo and Bar and gives
        // "Foo@@@@Bar@@@@FooBar", the original text closing the key.
        if (!isSegmented) {
            ArrayList<String> segments = splitWords(text);
            if (segments != null) {
                int size;
                // A single segment, such as "foo", leaves result as the empty string.
                if ((size = segments.size()) > 1) {
                    final String DELIMITER = "@@@@";
                    String _result = "";
                    for (int i = 0; i < size; ++i) {
                        if (i < size - 1) {
                            _result = _result + segments.get(i);
                            _result = _result + DELIMITER;
                        } else {
                            _result = _result + segments.get(i);
                        }
                    }
                    _result = _result + DELIMITER + text;
                    result = _result;
                }
            }
        }
        return result;
    }

    /**
     * Returns the characters the query matched, or null when it does not match; a name with pinyin
     * but no pinyin parts or no full pinyin gives an empty string and no score. idx, idx_next and
     * the gaps hold text positions in the plain branch but part indices in the pinyin branch, so
     * computeScore rewards early, close hits in either unit.
     */
    public static String matchQuery(final String text, final String query, AppInfo appInfo) {
        String result = null;
        // idx: position of the first hit, idx_next: position of the second hit,
        // idx_last: position of the latest later hit, idx_gap: summed distance of later hits
        int idx = -1;
        int idx_next = -1;
        int idx_last = -1;
        int idx_gap = 0;
        // summed offsets of hits that did not start a pinyin syllable
        int idx_offset = 0;
        int pidx = 0;
        int query_size = query.length();
        // Plain branch: the non-space query characters must appear in the text in order,
        // case-sensitive, with spaces in both ignored. "GM" against "Google Maps" hits 0 and 7 and
        // returns "GM"; "GX" runs out of text and returns null.
        if (TextUtils.isEmpty(appInfo.pinyin)) {
            int text_size = text.length();
            result = "";
            boolean match = false;
            int p = 0;
            int t = 0;
            int g = 0;
            char Q;
            for (p = 0; p < query_size; p++) {
                Q = query.charAt(p);
                // Both the ASCII space and the ideographic space U+3000 are skipped.
                if (Q == ' ' || Q == '\u3000') {
                    continue;
                }
                for (g = t; g < text_size; g++) {
                    final char G = text.charAt(g);
                    if (G == ' ' || G == '\u3000') {
                        continue;
                    }
                    if (Q == G) {
                        // Only a hit on the final non-space query character counts as a full
                        // match. Anything less gives null.
                        if (query.substring(p + 1).replace('\u3000', ' ').replace(" ", "").isEmpty()) {
                            match = true;
                        }
                        result = result + Q;
                        // Hits at 0, 7, 9 and 12 leave idx 0, idx_next 7 and idx_gap (9-7)+(12-9)
                        // = 5.
                        if (idx == -1) {
                            idx = g;
                        } else if (idx_next == -1) {
                            idx_next = g;
                        } else {
                            if (idx_last == -1) {
                                idx_gap += g - idx_next;
                            } else {
                                idx_gap += g - idx_last;
                            }
                            idx_last = g;
                        }
                        t = g + 1;
                        break;
                    }
                }
                // The query character was not found in the rest of the text, so no later character
                // can match either.
                if (g >= text_size) {
                    break;
                }
                if (t >= text_size) {
                    break;
                }
            }
            if (!match) {
                result = null;
            }
        } else {
            if (appInfo.pinyinParts == null || TextUtils.isEmpty(appInfo.fullPinyin)) {
                return "";
            }
            int size = appInfo.pinyinParts.size();
            String matched = "";
            char abbrev = ' ';
            boolean match = false;
            for (int i = 0; i < size && !match; i++) {
                String part = appInfo.pinyinParts.get(i);
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                // A part is either one piece of pinyin or "pinyin abbrev" split on a space; with
                // two pieces, the first character of the second piece is what gets added to the
                // result.
                String[] parts = part.split(" ");
                if (parts == null || parts.length <= 0 || TextUtils.isEmpty(parts[0])) {
                    continue;
                }
                if (parts.length == 2) {
                    if (!TextUtils.isEmpty(parts[1])) {
                        try {
                            abbrev = parts[1].charAt(0);
                        } catch (Exception e) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                // Only the pinyin is lowercased; the query is compared as given.
                String pinyin = parts[0].toLowerCase(Locale.getDefault());
                int j = 0;
                // pidx is not reset between parts, so the query is consumed across consecutive
                // parts; a part that cannot take the current character is skipped and the next
                // part tries the same character.
                for (; pidx < query_size; pidx++) {
                    char Q = query.charAt(pidx);
                    if (Q == ' ' || Q == '\u3000') {
                        continue;
                    }
                    if (parts.length == 2) {
                        // A query character equal to abbrev consumes one query character and ends
                        // work on this part.
                        if (Q == abbrev) {
                            matched = matched + abbrev;
                            if (pidx == query_size - 1) {
                                result = matched;
                                match = true;
                            }
                            pidx++;
                            if (idx == -1) {
                                idx = i;
                            } else if (idx_next == -1) {
                                idx_next = i;
                            } else {
                                if (idx_last == -1) {
                                    idx_gap += i - idx_next;
                                } else {
                                    idx_gap += i - idx_last;
                                }
                                idx_last = i;
                            }
                            break;
                        }
                        // Otherwise the query must spell a prefix of this part's pinyin. With
                        // parts "ab X" and "cd Y" and query "abc", a and b spell the start of
                        // "ab", c fails there and breaks, then c starts "cd" on the next part at
                        // the last query index, so the result is "XY" with idx 0 and idx_next 1.
                        int length = pinyin.length();
                        if (length > 0) {
                            if (j == 0) {
                                if (Q == pinyin.charAt(0)) {
                                    // One abbrev per part, however many pinyin characters were
                                    // typed for it.
                                    matched = matched + abbrev;
                                    ++j;
                                    if (idx == -1) {
                                        idx = i;
                                    } else if (idx_next == -1) {
                                        idx_next = i;
                                    } else {
                                        if (idx_last == -1) {
                                            idx_gap += i - idx_next;
                                        } else {
                                            idx_gap += i - idx_last;
                                        }
                                        idx_last = i;
                                    }
                                    if (pidx == query_size - 1) {
                                        result = matched;
                                        match = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else if (j > 0 && j < length && Q == pinyin.charAt(j)) {
                                ++j;
                                if (pidx == query_size - 1) {
                                    result = matched;
                                    match = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        // Single-piece part: each query character is searched for anywhere from j
                        // on in the pinyin and the character itself is appended, so letters may
                        // skip ahead within one part.
                        boolean matchS = false;
                        int pinyinLen = pinyin.length();
                        for (; j < pinyinLen; j++) {
                            char G = pinyin.charAt(j);
                            if (Q == G) {
                                matchS = true;
                                matched = matched + Q;
                                if (j == 0) {
                                    if (idx == -1) {
                                        idx = i;
                                    } else if (idx_next == -1) {
                                        idx_next = i;
                                    } else {
                                        if (idx_last == -1) {
                                            idx_gap += i - idx_next;
                                        } else {
                                            idx_gap += i - idx_last;
                                        }
                                        idx_last = i;
                                    }
                                } else {
                                    // A hit that does not open the part adds its offset j to
                                    // idx_offset, which computeScore adds to the gap penalty.
                                    idx_offset += j;
                                }
                                ++j;
                                break;
                            }
                        }
                        if (matchS) {
                            if (pidx == query_size - 1) {
                                result = matched;
                                match = true;
                                break;
                            } else {
                                // Once the part's pinyin is used up, pidx is advanced here because
                                // the break skips the loop's own increment.
                                if (j >= pinyinLen) {
                                    if (matchS) {
                                        ++pidx;
                                    }
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // Fallback when the walk failed but the lowercased full pinyin contains the query:
            // parts whose pinyin lies inside the query are collected, and a part whose pinyin
            // starts with the query ends the scan. With parts "ab X", "cd Y", full pinyin "abcd"
            // and query "bcd", only "cd" lies inside the query, giving "Y".
            if (!match) {
                String fullPinyin = appInfo.fullPinyin.toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(fullPinyin) && fullPinyin.contains(query)) {
                    String s = "";
                    for (int i = 0; i < size; i++) {
                        String part = appInfo.pinyinParts.get(i);
                        if (TextUtils.isEmpty(part)) {
                            continue;
                        }
                        String[] parts = part.split(" ");
                        if (parts == null || parts.length <= 0 || TextUtils.isEmpty(parts[0])) {
                            continue;
                        }
                        if (parts.length == 2) {
                            if (!TextUtils.isEmpty(parts[1])) {
                                try {
                                    abbrev = parts[1].charAt(0);
                                } catch (Exception e) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                        String pinyin = parts[0].toLowerCase(Locale.getDefault());
                        if (query.contains(pinyin)) {
                            if (idx == -1) {
                                idx = i;
                            } else if (idx_next == -1) {
                                idx_next = i;
                            } else {
                                if (idx_last == -1) {
                                    idx_gap += i - idx_next;
                                } else {
                                    idx_gap += i - idx_last;
                                }
                                idx_last = i;
                            }
                            if (parts.length == 2) {
                                s = s + abbrev;
                            } else {
                                s = s + pinyin;
                            }
                        } else if (pinyin.startsWith(query)) {
                            if (idx == -1) {
                                idx = i;
                            } else if (idx_next == -1) {
                                idx_next = i;
                            } else if (idx_last == -1) {
                                idx_gap += i - idx_next;
                            } else {
                                idx_gap += i - idx_last;
                            }
                            if (parts.length == 2) {
                                s = s + abbrev;
                            } else {
                                s = s + pinyin;
                            }
                            break;
                        }
                    }
                    // An empty s leaves result null, so the app is not scored.
                    if (!TextUtils.isEmpty(s)) {
                        result = s;
                    }
                }
            }
        }
        // Scores use the length of appInfo.name, not of the text argument.
        if (result != null) {
            appInfo.score = computeScore(idx, idx_next, idx_gap, idx_offset, appInfo.name.length());
        }
        return result;
    }

    /**
     * Multiplies four factors, each floored at 1: a for where the first hit lies (100 at 0, else
     * 50 - idx), b for the distance to the second hit (80 when there is none or it is adjacent,
     * else 50 - distance), c for gaps plus offsets (60 when none, else 50 - sum) and d for
     * shortness, (30 - length) / 5. "GM" in "Google Maps", a name of 11 characters, gives 100 * 43
     * * 60 * 3 = 774000.
     */
    private static long computeScore(int idx, int idx_next, int idx_gap, int idx_offset, int text_size) {
        int a;
        int b;
        int c;
        int d = 1;
        if (idx == 0) {
            a = 100;
        } else {
            a = 50 - idx;
        }
        if (a <= 0) {
            a = 1;
        }
        if (idx_next != -1 && (idx_next - idx) > 1) {
            b = 50 - (idx_next - idx);
        } else {
            b = 80;
        }
        if (b <= 0) {
            b = 1;
        }
        idx_gap += idx_offset;
        if (idx_gap <= 0) {
            c = 60;
        } else {
            c = 50 - idx_gap;
        }
        if (c <= 0) {
            c = 1;
        }
        if (text_size < 30) {
            d = (30 - text_size) / 5;
        }
        if (d <= 0) {
            d = 1;
        }
        // The largest product, 100 * 80 * 60 * 6, fits in an int before widening to long.
        return a * b * c * d;
    }

    /**
     * Splits on spaces when that yields more than one piece, else before each uppercase letter
     * after the first character: "myAppName" gives my, App, Name. Consecutive spaces leave empty
     * strings between words. Returns null only for null text; empty text gives one empty word.
     */
    private static ArrayList<String> splitWords(final String text) {
        ArrayList<String> results = null;
        if (text != null) {
            String[] tmpArrays;
            try {
                tmpArrays = text.split(" ");
            } catch (Exception e) {
                return null;
            }
            int idx = 0;
            if (tmpArrays.length > 1) {
                results = new ArrayList<String>(tmpArrays.length);
                try {
                    int size = tmpArrays.length;
                    for (idx = 0; idx < size; ++idx) {
                        results.add(tmpArrays[idx]);
                    }
                } catch (Exception e) {
                    // keep the words collected so far
                }
            } else {
                int size = text.length();
                results = new ArrayList<String>(size);
                try {
                    String word = "";
                    char character = 0;
                    boolean first = true;
                    for (idx = 0; idx < size; ++idx) {
                        character = text.charAt(idx);
                        if (first) {
                            first = false;
                            word = word + character;
                        } else {
                            // Each uppercase letter closes the word so far and starts a new one,
                            // so "ABC" gives A, B and C.
                            if (Character.isUpperCase(text.charAt(idx))) {
                                results.add(word);
                                word = "";
                                word = word + character;
                            } else {
                                word = word + character;
                            }
                        }
                    }
                    results.add(word);
                } catch (Exception e) {
                    // keep the words collected so far
                }
            }
        }
        return results;
    }

}
