/*
 * Single-method callback that takes one StateEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.StateEvent;

public interface StateCallback {
   public void handle(StateEvent evt);
}
