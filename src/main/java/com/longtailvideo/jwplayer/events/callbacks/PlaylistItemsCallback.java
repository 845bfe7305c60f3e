/*
 * Single-method callback that takes one PlaylistItems object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.PlaylistItems;

public interface PlaylistItemsCallback {
    public void handle(PlaylistItems e);
}
