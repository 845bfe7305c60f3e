/*
 * Single-method callback that is handed one StateNotice and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.StateNotice;

public interface StateNoticeCallback {
   public void handle(StateNotice ss);
}
