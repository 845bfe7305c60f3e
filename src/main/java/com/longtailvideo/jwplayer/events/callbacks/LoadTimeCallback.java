/*
 * Single-method callback that receives one LoadTimeEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.LoadTimeEvent;

public interface LoadTimeCallback {
   public void handle(LoadTimeEvent lt);
}
