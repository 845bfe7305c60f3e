/*
 * Single-method callback that receives one SetupTime object and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.SetupTime;

public interface SetupTimeCallback {
	public void handle (SetupTime detail);
}
