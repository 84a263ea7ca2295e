/*
 * Holds one history row: its text and a type, which is 0 by default and 1 for the "more" row
 * HistoryAdapter adds.
 */
package app.launcher;

public class HistoryItem {
    private String text;
    private int type = 0;

    public HistoryItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public HistoryItem(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }
}
