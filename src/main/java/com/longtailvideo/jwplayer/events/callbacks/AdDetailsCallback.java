/*
 * Single-method callback that receives one AdDetails object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdDetails;

public interface AdDetailsCallback {
   public void handle(AdDetails ad);
}
