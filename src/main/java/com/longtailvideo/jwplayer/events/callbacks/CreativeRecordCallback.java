/*
 * Single-method callback that receives one CreativeRecord and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.CreativeRecord;

public interface CreativeRecordCallback {
   public void handle(CreativeRecord evt);
}
