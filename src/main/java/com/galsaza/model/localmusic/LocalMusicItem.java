package com.galsaza.model.localmusic;

import com.galsaza.model.MusicItem;

/**
 * A music entry from the phone: a track, an artist or a playlist.
 */
public class LocalMusicItem extends MusicItem {
    public String artistName = "";
    public String playlistName = "";
    public int playlistSongCount = 0;
}
