/*
 * Single-method callback that receives one PositionOffset and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.PositionOffset;

public interface PositionOffsetCallback {
   public void handle(PositionOffset offset);
}
