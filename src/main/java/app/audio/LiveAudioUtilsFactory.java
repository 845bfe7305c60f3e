/*
 * Initializer for the LiveAudioUtils Lazy: a shared no-argument function whose invoke builds a new
 * LiveAudioUtils, run once by that Lazy.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LiveAudioUtilsFactory extends Lambda<LiveAudioUtils> implements Function0<LiveAudioUtils> {
    public static final LiveAudioUtilsFactory INSTANCE = new LiveAudioUtilsFactory();

    LiveAudioUtilsFactory() {
        super(0);
    }

    @Override
    public final LiveAudioUtils invoke() {
        return new LiveAudioUtils();
    }
}
