/*
 * Single-method callback that is handed one AdClickEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdClickEvent;

public interface AdClickCallback {
   public void handle(AdClickEvent ac);
}
