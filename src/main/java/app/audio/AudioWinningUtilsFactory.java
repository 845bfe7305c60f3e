/*
 * Initializer for the AudioWinningUtils Lazy: one shared no-argument function whose invoke builds
 * a new AudioWinningUtils, run once by that Lazy.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioWinningUtilsFactory extends Lambda<AudioWinningUtils> implements Function0<AudioWinningUtils> {
    public static final AudioWinningUtilsFactory INSTANCE = new AudioWinningUtilsFactory();

    AudioWinningUtilsFactory() {
        super(0);
    }

    @Override
    public final AudioWinningUtils invoke() {
        return new AudioWinningUtils();
    }
}
