/*
 * Supplies the function that AudioMainOneUtils' lazy holder runs once, on first getInstance(), to
 * build its single instance; super(0) marks it as taking no arguments.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioMainOneUtilsFactory extends Lambda<AudioMainOneUtils> implements Function0<AudioMainOneUtils> {

    public static final AudioMainOneUtilsFactory INSTANCE = new AudioMainOneUtilsFactory();

    @Override
    public final AudioMainOneUtils invoke() {
        return new AudioMainOneUtils();
    }

    AudioMainOneUtilsFactory() {
        super(0);
    }
}
