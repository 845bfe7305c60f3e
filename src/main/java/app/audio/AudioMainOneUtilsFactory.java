package app.audio;

/**
 * Supplies the AudioMainOneUtils instance for the lazy holder.
 */
final class AudioMainOneUtilsFactory extends l.t.d.h_2<AudioMainOneUtils> implements l.t.c.a<AudioMainOneUtils> {

    public static final AudioMainOneUtilsFactory INSTANCE = new AudioMainOneUtilsFactory();

    @Override
    public final AudioMainOneUtils b() {
        return new AudioMainOneUtils();
    }

    AudioMainOneUtilsFactory() {
        // The argument 0 is passed to the superclass constructor.
        super(0);
    }
}
