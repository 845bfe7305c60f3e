/*
 * Single-method callback that receives one OldStateEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.OldStateEvent;

public interface OldStateCallback {
   public void handle(OldStateEvent pe);
}
