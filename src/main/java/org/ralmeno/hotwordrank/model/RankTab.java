package org.ralmeno.hotwordrank.model;

/**
 * A tab of the hot-word ranking: its title and whether it is the selected one.
 */
public class RankTab {
    public String title;
    public boolean selected;
}
