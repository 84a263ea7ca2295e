/*
 * Holds one suggestion's text and link URL; toString shows these fields only while
 * DebugFlags.enabled is true at the time of the call.
 */
package app.launcher;

/**
 * 功能: 搜索联想item
 */


public class SuggestionItem {

    public String text;
    public String linkUrl;

    /**
     * 建议的最长长度
     */
    public int maxLength = 4096;

    public SuggestionItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        if (DebugFlags.enabled) {
            return "text=" + text + " linkUrl=" + linkUrl;
        } else {
            return super.toString();
        }
    }
}
