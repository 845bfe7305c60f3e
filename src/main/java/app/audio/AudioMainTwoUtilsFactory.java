/*
 * Supplies the function that AudioMainTwoUtils' lazy holder runs once, on first getInstance(), to
 * build its single instance; super(0) marks it as taking no arguments.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AudioMainTwoUtilsFactory extends Lambda<AudioMainTwoUtils> implements Function0<AudioMainTwoUtils> {

    public static final AudioMainTwoUtilsFactory INSTANCE = new AudioMainTwoUtilsFactory();

    @Override
    public final AudioMainTwoUtils invoke() {
        return new AudioMainTwoUtils();
    }

    AudioMainTwoUtilsFactory() {
        super(0);
    }
}
