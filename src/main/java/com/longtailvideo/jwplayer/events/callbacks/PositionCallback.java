/*
 * Single-method callback that receives one Position and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.Position;

public interface PositionCallback {
   public void handle(Position p);
}
