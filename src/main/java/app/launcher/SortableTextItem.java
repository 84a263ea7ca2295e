/*
 * Orders TextItem objects by the string made from the id followed by the text, compared character
 * by character, and reports its own simple class name as its key.
 */
package app.launcher;

public class SortableTextItem extends TextItem implements Comparable<SortableTextItem>{


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getId()).append(getText());
        return sb.toString();
    }

    @Override
    public int compareTo(SortableTextItem another) {
        // The comparison is by string, not by number. For example, id 10 with text "a" gives
        // "10a", which sorts before "9b" because '1' is less than '9'. A null text appends "null".
        return toString().compareTo(another.toString());
    }

    @Override
    public String getKey() {
        return SortableTextItem.class.getSimpleName();
    }
}
