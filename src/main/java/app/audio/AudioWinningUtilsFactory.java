package app.audio;

/**
 * Supplies the single AudioWinningUtils instance for the lazy holder.
 */
final class AudioWinningUtilsFactory extends l.t.d.h_2<AudioWinningUtils> implements l.t.c.a<AudioWinningUtils> {
    public static final AudioWinningUtilsFactory INSTANCE = new AudioWinningUtilsFactory();

    AudioWinningUtilsFactory() {
        super(0);
    }

    @Override
    public final AudioWinningUtils b() {
        return new AudioWinningUtils();
    }
}
