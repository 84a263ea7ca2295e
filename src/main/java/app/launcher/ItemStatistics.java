/*
 * Serializable holder of a feed item's view, like and dislike counts and the user's own like tag,
 * read and written through plain getters and setters.
 */
package app.launcher;

import java.io.Serializable;

/**
 * Counts of a feed item: views, likes and dislikes, and the user's own like (1) or dislike (2) tag.
 */
public class ItemStatistics implements Serializable {
    /**
     * Each count is 0 until its setter runs; no setter checks the range, so negatives are stored
     * as given.
     */
    private int view_count;
    private int like_count;
    private int dislike_count;
    private int like_dislike_tag;

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getDislike_count() {
        return dislike_count;
    }

    public void setDislike_count(int dislike_count) {
        this.dislike_count = dislike_count;
    }

    public int getLike_dislike_tag() {
        return like_dislike_tag;
    }

    public void setLike_dislike_tag(int like_dislike_tag) {
        this.like_dislike_tag = like_dislike_tag;
    }
}
