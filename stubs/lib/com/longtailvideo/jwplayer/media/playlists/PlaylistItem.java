package com.longtailvideo.jwplayer.media.playlists;

/**
 * Stand-in for the JW Player SDK 3.x playlist item (obfuscated as s.g.d_2 in the app code): the file URL only.
 */
public class PlaylistItem {
    private final String file;

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}
