package org.solrirel.searchprotocol.lib;

/**
 * One hot word: its text, the position it is shown for, and how it is tagged (a colour string, a
 * comment such as "hot", a tag image).
 */
public class HWInfo {
    public String txt;
    public String pos;
    public String bgColor;
    public String comment;
    public String tagImgUrl;
}
