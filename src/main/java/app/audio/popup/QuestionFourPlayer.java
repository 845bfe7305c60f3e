/*
 * Plays one bundled raw audio resource through a lazily created shared instance. attach makes a
 * MediaPlayer for it, prepares it synchronously, sets this object as completion listener and
 * starts playback. attachToView routes through attachDefault and so does the same without using
 * the view. release calls restartAndPause, which is public here, then frees the player and nulls
 * the field.
 */
package app.audio.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class QuestionFourPlayer implements MediaPlayer.OnCompletionListener, PopupMediaPlayer {

	private static final Lazy lazyInstance = LazyKt.lazy(QuestionFourPlayerFactory.INSTANCE);

	public static final Companion Companion = new Companion(null);
	public static QuestionFourPlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	/**
	 * Holds the player from the most recent attach; null before attach and after release.
	 */
	private MediaPlayer player;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	@Override
	public void release() {
		restartAndPause();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void attach(Context context) {
		try {
			// Every attach builds a new player and stores it over any earlier one.
			player = new MediaPlayer();
			if (player != null) {
				// Points at a raw resource inside this app's package, derived from
				// context.getPackageName().
				player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/mustaheeel"));
			}
			if (player != null) {
				// Blocks until the resource is ready, so startPlayback right after can start it.
				player.prepare();
			}
			if (player != null) {
				player.setOnCompletionListener(this);
			}
			startPlayback();
		} catch (Throwable throwable) {
			// An IOException from setDataSource or prepare escapes unwrapped, even though attach
			// declares none.
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void attachToView(Context context, VideoView videoView) {
		PopupMediaPlayer.DefaultImpls.attachDefault(this, context, videoView);
	}

	/**
	 * Starts the player when it is idle, then pauses it, so it is paused afterwards either way.
	 * Exceptions are logged and swallowed so release still frees the player.
	 */
	public final void restartAndPause() {
		try {
			if (player != null) {
				if (!player.isPlaying()) {
					player.start();
				}
				player.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until attach has set a player.
	 */
	public void startPlayback() {
		if (player != null) {
			player.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		static final KProperty[] properties;
		static {
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionFourAudio;");
			Reflection.property1(propertyReference1Impl);

			properties = new KProperty[]{propertyReference1Impl};
		}

		/**
		 * Returns the Lazy's shared instance, creating it on the first call.
		 */
		public final QuestionFourPlayer getInstance() {
			return (QuestionFourPlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Function the shared Lazy calls once to create the single instance.
	 */
	static final class QuestionFourPlayerFactory extends Lambda<QuestionFourPlayer> implements Function0<QuestionFourPlayer> {
		public static final QuestionFourPlayerFactory INSTANCE = new QuestionFourPlayerFactory();

		QuestionFourPlayerFactory() {
			super(0);
		}

		@Override
		public final QuestionFourPlayer invoke() {
			return new QuestionFourPlayer();
		}
	}
}
