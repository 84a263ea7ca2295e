/*
 * An immutable ranked entry: the constructor stores all six values as given and each getter
 * returns one of them unchanged, with no checks.
 */
package org.solrirel.searchprotocol.lib.model;

/**
 * One ranked entry: its text, its rank, an optional tag and image, and the page it opens.
 */
public class TopRankDetail {
    private int id;
    private int rank;
    private String text;
    private String tag;
    private String imageUrl;
    private String targetUrl;

    /**
     * Nothing here checks or defaults its arguments, so a null tag, image or target stays null and
     * an unordered rank is kept as is.
     */
    public TopRankDetail(int id, int rank, String text, String tag, String imageUrl, String targetUrl) {
        this.id = id;
        this.rank = rank;
        this.text = text;
        this.tag = tag;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public int getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
