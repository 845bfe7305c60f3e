/*
 * Single-method callback that takes one FirstFrameEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.FirstFrameEvent;

public interface FirstFrameCallback {
   public void handle(FirstFrameEvent pd);
}
