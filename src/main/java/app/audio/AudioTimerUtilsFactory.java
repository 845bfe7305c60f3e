/*
 * Supplies the initializer for the AudioTimerUtils Lazy: a shared no-argument function whose
 * invoke builds a new AudioTimerUtils, run once by that Lazy.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioTimerUtilsFactory extends Lambda<AudioTimerUtils> implements Function0<AudioTimerUtils> {
    public static final AudioTimerUtilsFactory INSTANCE = new AudioTimerUtilsFactory();

    AudioTimerUtilsFactory() {
        super(0);
    }

    @Override
    public final AudioTimerUtils invoke() {
        return new AudioTimerUtils();
    }
}
