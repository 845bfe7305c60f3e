/*
 * Single-method callback that receives one MetadataEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.MetadataEvent;

public interface MetadataCallback {
   public void handle(MetadataEvent data);
}
