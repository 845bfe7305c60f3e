/*
 * Single-method callback that receives one StateTransition and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.StateTransition;

public interface StateTransitionCallback {
   public void handle(StateTransition evt);
}
