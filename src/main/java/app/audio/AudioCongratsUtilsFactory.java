/*
 * Supplies the function that AudioCongratsUtils' lazy holder runs once, on first access, to build
 * its single instance; super(0) marks it as taking no arguments.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioCongratsUtilsFactory extends Lambda<AudioCongratsUtils> implements Function0<AudioCongratsUtils> {

    public static final AudioCongratsUtilsFactory INSTANCE = new AudioCongratsUtilsFactory();

    @Override
    public final AudioCongratsUtils invoke() {
        return new AudioCongratsUtils();
    }

    AudioCongratsUtilsFactory() {
        super(0);
    }
}
