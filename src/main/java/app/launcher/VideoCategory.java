/*
 * A TextItem whose ordering uses its id and text joined together, and whose getKey returns the
 * constant "VideoCategory".
 */
package app.launcher;

public class VideoCategory extends TextItem implements Comparable<VideoCategory>{
    @Override
    public String toString() {
        // There is no separator, so id 1 with text "2a" and id 12 with text "a" both print "12a"
        // and compare as 0.
        return new StringBuffer().append(getId()).append(getText()).toString();
    }

    @Override
    public int compareTo(VideoCategory o) {
        // o.toString() is called directly, so the argument must not be null.
        return  toString().compareTo(o.toString());
    }

    @Override
    public String getKey() {
        return VideoCategory.class.getSimpleName();
    }
}
