package app.audio;

/**
 * Supplies the single GrandGameBackgroundAudioUtils instance; super(0) marks a function with no
 * arguments.
 */
final class GrandGameBackgroundAudioUtilsFactory extends l.t.d.h_2<GrandGameBackgroundAudioUtils> implements l.t.c.a<GrandGameBackgroundAudioUtils> {
    public static final GrandGameBackgroundAudioUtilsFactory INSTANCE = new GrandGameBackgroundAudioUtilsFactory();

    GrandGameBackgroundAudioUtilsFactory() {
        super(0);
    }

    @Override
    public final GrandGameBackgroundAudioUtils b() {
        return new GrandGameBackgroundAudioUtils();
    }
}
