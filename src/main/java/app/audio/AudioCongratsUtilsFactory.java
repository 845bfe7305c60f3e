package app.audio;

/**
 * Supplies the AudioCongratsUtils instance for the lazy holder.
 */
final class AudioCongratsUtilsFactory extends l.t.d.h_2<AudioCongratsUtils> implements l.t.c.a<AudioCongratsUtils> {

    public static final AudioCongratsUtilsFactory INSTANCE = new AudioCongratsUtilsFactory();

    @Override
    public final AudioCongratsUtils b() {
        return new AudioCongratsUtils();
    }

    AudioCongratsUtilsFactory() {
        // The argument 0 is passed to the superclass constructor.
        super(0);
    }
}
