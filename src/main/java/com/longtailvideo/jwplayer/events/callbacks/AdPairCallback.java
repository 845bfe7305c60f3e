/*
 * Single-method callback that is passed one AdPair and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdPair;

public interface AdPairCallback {
   public void handle(AdPair ci);
}
