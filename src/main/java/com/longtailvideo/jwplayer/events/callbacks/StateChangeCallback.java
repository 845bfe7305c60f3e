/*
 * Single-method callback that receives one StateChangeEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.StateChangeEvent;

public interface StateChangeCallback {
   public void handle(StateChangeEvent evt);
}
