package com.galsaza.model;

/**
 * One entry of a music list.
 */
public class MusicItem {
    public String title = "";
    public String artist = "";
    public String album = "";
    public String artworkUrl = "";
    public int trackCount = 0;
    /**
     * The text the list is sorted and indexed by, such as the title's first letter.
     */
    public String sortKey = "";

    public String getSortKey() {
        return sortKey;
    }
}
