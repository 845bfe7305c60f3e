/*
 * Single-method callback that receives one BufferState value and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.BufferState;

public interface BufferStateCallback {
   public void handle(BufferState state);
}
