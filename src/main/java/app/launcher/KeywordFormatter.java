/*
 * Turns a search keyword into a SQL LIKE pattern with '%' wildcards. formatKeyword walks the
 * characters once. Runs of non-CJK characters stay together, each CJK character or CJK-range
 * punctuation stands alone between wildcards, and spaces only split runs. The pattern matches text
 * that contains the pieces in the same order with anything between them.
 */
package app.launcher;

import java.lang.Character.UnicodeBlock;

public class KeywordFormatter {

    /**
     * General punctuation, CJK symbols and half- and full-width forms also count here, so those
     * characters get their own wildcards.
     */
    private static boolean isCjkChar(char c) {
        UnicodeBlock block = UnicodeBlock.of(c);
        return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == UnicodeBlock.GENERAL_PUNCTUATION; // 标点符号也判断成了中文
    }

    /**
     * Example: 'ab 中c' builds %a, then %ab, then %ab% at the space, then %ab%中% for the CJK
     * character, then %ab%中%c, and a closing % at the end gives %ab%中%c%. An empty keyword gives
     * %, and null throws from toCharArray.
     */
    public static String formatKeyword(String keyword) {
        char[] arrCh = keyword.toCharArray();

        String temp = "%";
        boolean bHasLetter = false;

        for (int i = 0; i < arrCh.length; i++) {
            char curCh = arrCh[i];
            // Both the ASCII space and the full-width ideographic space end a run and are dropped.
            if (curCh == ' ' || curCh == '　') {
                if (bHasLetter) {
                    temp += "%";
                    bHasLetter = false;
                }

                continue;
            }

            if (isCjkChar(curCh)) {
                if (bHasLetter) {
                    temp += "%";
                    bHasLetter = false;
                }
                temp += curCh;
                temp += "%";
            } else {
                temp += curCh;
                bHasLetter = true;
            }
        }

        if (bHasLetter) {
            temp += "%";
        }

        return temp;
    }
}
