/*
 * Single-method callback that receives an AdBreakList and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdBreakList;

public interface AdBreakListCallback {
   public void handle(AdBreakList evt);
}
