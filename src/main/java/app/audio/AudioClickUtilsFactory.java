/*
 * Supplies the function that AudioClickUtils' lazy holder runs once, on the first getInstance(),
 * to build the single instance; super(0) marks it as taking no arguments.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioClickUtilsFactory extends Lambda<AudioClickUtils> implements Function0<AudioClickUtils> {

    public static final AudioClickUtilsFactory INSTANCE = new AudioClickUtilsFactory();

    @Override
    public final AudioClickUtils invoke() {
        return new AudioClickUtils();
    }

    AudioClickUtilsFactory() {
        super(0);
    }
}
