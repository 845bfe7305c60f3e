/*
 * Single-method callback that receives one AdPlacement object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdPlacement;

public interface AdPlacementCallback {
   public void handle(AdPlacement ap);
}
