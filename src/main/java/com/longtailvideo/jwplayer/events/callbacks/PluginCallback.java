/*
 * Single-method callback for a PluginEvent; its method is implicitly public.
 */
package com.longtailvideo.jwplayer.events.callbacks;

import com.longtailvideo.jwplayer.events.PluginEvent;

public interface PluginCallback
{
    void handle(PluginEvent evt);
}
