/*
 * Single-method callback that takes one ControlsEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.ControlsEvent;

public interface ControlsCallback {
   public void handle(ControlsEvent evt);
}
