/*
 * Single-method callback that takes an AdClickDetails object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.AdClickDetails;

public interface AdClickDetailsCallback {
   public void handle(AdClickDetails ac);
}
