/*
 * Single-method callback that is passed one OffsetRecord and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.OffsetRecord;

public interface OffsetRecordCallback {
   public void handle(OffsetRecord record);
}
