/*
 * Single-method callback that receives a primitive float, so it cannot be null.
 */
package com.longtailvideo.jwplayer.events.callbacks;

public interface FloatValueCallback
{
	public void handle(float wait);
}
