/*
 * Single-method callback that is handed one AdProgress and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdProgress;

public interface AdProgressCallback {
   public void handle(AdProgress evt);
}
