package com.galsaza.view.pagesmsccontent.mymusic;

public class MyMusicState {
    /**
     * The list mode the music screens show: 0 tracks, 1 artists, 2 albums, 3 playlists.
     */
    public static int currentMode = 0;
}
