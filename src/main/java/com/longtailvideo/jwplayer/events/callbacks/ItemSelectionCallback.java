/*
 * Single-method callback that receives one ItemSelection and returns nothing.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.ItemSelection;

public interface ItemSelectionCallback {
   public void handle(ItemSelection item);
}
