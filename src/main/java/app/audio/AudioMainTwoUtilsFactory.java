package app.audio;

/**
 * Supplies the AudioMainTwoUtils instance for the lazy holder.
 */
final class AudioMainTwoUtilsFactory extends l.t.d.h_2<AudioMainTwoUtils> implements l.t.c.a<AudioMainTwoUtils> {

    public static final AudioMainTwoUtilsFactory INSTANCE = new AudioMainTwoUtilsFactory();

    @Override
    public final AudioMainTwoUtils b() {
        return new AudioMainTwoUtils();
    }

    AudioMainTwoUtilsFactory() {
        // The argument 0 is passed to the superclass constructor.
        super(0);
    }
}
