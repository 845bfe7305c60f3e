package app.audio;

/**
 * Supplies the single LiveAudioUtils instance for the lazy holder.
 */
final class LiveAudioUtilsFactory extends l.t.d.h_2<LiveAudioUtils> implements l.t.c.a<LiveAudioUtils> {
    public static final LiveAudioUtilsFactory INSTANCE = new LiveAudioUtilsFactory();

    LiveAudioUtilsFactory() {
        super(0);
    }

    @Override
    public final LiveAudioUtils b() {
        return new LiveAudioUtils();
    }
}
