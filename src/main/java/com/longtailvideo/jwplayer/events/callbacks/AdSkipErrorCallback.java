/*
 * Single-method callback that receives one AdSkipErrorEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdSkipErrorEvent;

public interface AdSkipErrorCallback {
   public void handle(AdSkipErrorEvent evt);
}
