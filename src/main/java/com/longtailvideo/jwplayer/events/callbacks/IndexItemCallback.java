/*
 * Single-method callback that is passed one IndexItem and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.IndexItem;

public interface IndexItemCallback {
   public void handle(IndexItem item);
}
