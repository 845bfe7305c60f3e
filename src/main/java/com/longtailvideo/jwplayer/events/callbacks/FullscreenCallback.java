/*
 * Single-method callback that receives one FullscreenEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.FullscreenEvent;

public interface FullscreenCallback {
   public void handle (FullscreenEvent fe);
}
