/*
 * Single-method callback that receives one CompanionList and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.CompanionList;

public interface CompanionListCallback {
   public void handle(CompanionList cl);
}
