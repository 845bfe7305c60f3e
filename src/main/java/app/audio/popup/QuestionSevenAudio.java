/*
 * Plays one clip bundled in the app's raw resources through a single shared object. The first
 * getInstance() call makes the lazy holder run the factory once, and Kotlin's default synchronized
 * lazy then gives every caller that same object. attach(context) builds, prepares and starts a
 * MediaPlayer straight away, and release() pauses it and drops it. The object is its own
 * completion listener, so it frees a player that plays to its end.
 */
package app.audio.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class QuestionSevenAudio implements MediaPlayer.OnCompletionListener, PopupMediaPlayer {

    public static final class Companion {
        static final KProperty[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE",
                    "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionSevenAudio;");
            Reflection.property1(property);
            properties[0] = property;
            delegatedProperties = properties;
        };

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        /**
         * The cast holds because the holder's initializer builds only this type.
         */
        public final QuestionSevenAudio getInstance() {
            return (QuestionSevenAudio) QuestionSevenAudio.getLazyInstance().getValue();
        }
    }

    /**
     * Built from the factory's single instance, so the shared audio object comes from
     * QuestionSevenFactory.invoke().
     */
    private static final Lazy lazyInstance = LazyKt.lazy(QuestionSevenFactory.instance);

    public static final QuestionSevenAudio.Companion companion = new QuestionSevenAudio.Companion(null);
    public static QuestionSevenAudio getInstance() { return companion.getInstance(); } // static form for Kotlin callers

    /**
     * Null before attach() and after release(); each use checks it first.
     */
    private MediaPlayer player;

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Leaves the player paused whether or not it was playing, since an idle one is started and
     * then paused at once. Any exception is printed and swallowed, so release() always goes on to
     * free the player.
     */
    private final void pausePlayback() {
        try {
            if(player!=null) {
                if(!player.isPlaying()) {
                    player.start();
                }
                player.pause();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void release() {
        pausePlayback();
        if(player!=null) {
            player.release();
            // With the field cleared, invoke() and release() do nothing until attach() runs again.
            player = null;
        }
    }

    /**
     * Each call makes a new player and stores it in the field, so release() reaches only the
     * latest one.
     */
    @Override
    public void attach(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            player = new MediaPlayer();
            if(player!=null) {
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/eeeh_da"));
            }
            if(player!=null) {
                // The synchronous prepare blocks the calling thread until the clip is ready, which
                // start() requires.
                player.prepare();
            }
            if(player!=null) {
                player.setOnCompletionListener(this);
            }
            this.invoke();
        } catch (Throwable thrown) {
            // IOException and other checked failures from setDataSource or prepare reach the
            // caller undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void attachToView(Context context, VideoView view) {
        Intrinsics.checkNotNullParameter(context, "context");
        PopupMediaPlayer.DefaultImpls.attachDefault(this, context, view);
    }

    public void invoke() {
        if(player!=null) {
            player.start();
        }

    }

    /**
     * Releases the player that finished; the field is left set and still points at it until
     * release() or attach() changes it.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(mediaPlayer!=null) {
            mediaPlayer.release();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
