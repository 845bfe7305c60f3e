/*
 * Supplies the function that AudioErrorUtils' lazy holder runs once, on first access, to build its
 * single instance; super(0) marks it as taking no arguments.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioErrorUtilsFactory extends Lambda<AudioErrorUtils> implements Function0<AudioErrorUtils> {

    public static final AudioErrorUtilsFactory INSTANCE = new AudioErrorUtilsFactory();

    @Override
    public final AudioErrorUtils invoke() {
        return new AudioErrorUtils();
    }

    AudioErrorUtilsFactory() {
        super(0);
    }
}
