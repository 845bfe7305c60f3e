package app.audio;

/**
 * Supplies the AudioClickUtils instance for the lazy holder.
 */
final class AudioClickUtilsFactory extends l.t.d.h_2<AudioClickUtils> implements l.t.c.a<AudioClickUtils> {

    public static final AudioClickUtilsFactory INSTANCE = new AudioClickUtilsFactory();

    @Override
    public final AudioClickUtils b() {
        return new AudioClickUtils();
    }

    AudioClickUtilsFactory() {
        // The argument 0 is passed to the superclass constructor.
        super(0);
    }
}
