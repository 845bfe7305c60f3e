/*
 * Single-method callback that receives one TrackListEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.TrackListEvent;

public interface TrackListCallback {
   public void handle(TrackListEvent ll);
}
