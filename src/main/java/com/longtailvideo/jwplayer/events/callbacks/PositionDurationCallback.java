/*
 * Single-method callback that is handed one PositionDuration and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.PositionDuration;

public interface PositionDurationCallback {
   public void handle(PositionDuration pd);
}
