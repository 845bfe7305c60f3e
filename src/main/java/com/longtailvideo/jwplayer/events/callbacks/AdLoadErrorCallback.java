/*
 * Single-method callback that receives one AdLoadErrorEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdLoadErrorEvent;

public interface AdLoadErrorCallback {
   public void handle(AdLoadErrorEvent evt);
}
