/*
 * Single-method callback that receives one MuteEvent and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.MuteEvent;

public interface MuteCallback {
	public void handle(MuteEvent evt);
}
