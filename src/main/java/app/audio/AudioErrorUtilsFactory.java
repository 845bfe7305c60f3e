package app.audio;

/**
 * Supplies the AudioErrorUtils instance for the lazy holder.
 */
final class AudioErrorUtilsFactory extends l.t.d.h_2<AudioErrorUtils> implements l.t.c.a<AudioErrorUtils> {

    public static final AudioErrorUtilsFactory INSTANCE = new AudioErrorUtilsFactory();

    @Override
    public final AudioErrorUtils b() {
        return new AudioErrorUtils();
    }

    AudioErrorUtilsFactory() {
        // The argument 0 is passed to the superclass constructor.
        super(0);
    }
}
