package com.galsaza.model;

/**
 * What a speaker reports about its playback: the track it plays and its play status.
 */
public class DeviceInfoExt {
    public AlbumInfo albumInfo = new AlbumInfo();
    private String playStatus = "";

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public static class AlbumInfo {
        public String title = "";
        public String album = "";
        public String artist = "";
    }
}
