package app.audio;

/**
 * Creates the single AudioTimerUtils for the lazy holder; super(0) declares a no-argument
 * function.
 */
final class AudioTimerUtilsFactory extends l.t.d.h_2<AudioTimerUtils> implements l.t.c.a<AudioTimerUtils> {
    public static final AudioTimerUtilsFactory INSTANCE = new AudioTimerUtilsFactory();

    AudioTimerUtilsFactory() {
        super(0);
    }

    @Override
    public final AudioTimerUtils b() {
        return new AudioTimerUtils();
    }
}
