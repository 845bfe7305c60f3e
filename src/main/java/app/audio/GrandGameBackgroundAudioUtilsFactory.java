/*
 * Initializer for the GrandGameBackgroundAudioUtils Lazy: one shared function object whose invoke
 * builds a new GrandGameBackgroundAudioUtils; the Lazy calls it once on first access.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GrandGameBackgroundAudioUtilsFactory extends Lambda<GrandGameBackgroundAudioUtils> implements Function0<GrandGameBackgroundAudioUtils> {
    public static final GrandGameBackgroundAudioUtilsFactory INSTANCE = new GrandGameBackgroundAudioUtilsFactory();

    GrandGameBackgroundAudioUtilsFactory() {
        super(0);
    }

    @Override
    public final GrandGameBackgroundAudioUtils invoke() {
        return new GrandGameBackgroundAudioUtils();
    }
}
