/*
 * Single-method callback that receives one CurrentTrackEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.CurrentTrackEvent;

public interface CurrentTrackCallback {
   public void handle(CurrentTrackEvent evt);
}
