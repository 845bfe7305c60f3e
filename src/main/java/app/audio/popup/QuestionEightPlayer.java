/*
 * Plays one bundled raw audio resource through a lazily created shared instance. attach builds a
 * MediaPlayer for that resource, prepares it synchronously, registers this object as its
 * completion listener and starts it. attachToView goes through attachDefault, so it does the same
 * and ignores the view. release pauses through restartAndPause, then frees the player and nulls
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

public final class QuestionEightPlayer implements MediaPlayer.OnCompletionListener, PopupMediaPlayer {

	private static final Lazy lazyInstance = LazyKt.lazy(QuestionEightPlayerFactory.INSTANCE);
	public static final Companion Companion = new Companion(null);
	public static QuestionEightPlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	/**
	 * Set by attach, replaced on each attach, and cleared by release.
	 */
	private MediaPlayer player;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	/**
	 * Starts the player if idle, then pauses it, so it ends paused either way. Any exception from
	 * either call is logged and swallowed so release can continue.
	 */
	private final void restartAndPause() {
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
			// Each attach creates a new player in place of whatever the field held.
			player = new MediaPlayer();

			// The URI points at a raw resource inside this app's own package, built from
			// context.getPackageName().
			if (player != null)
				player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/ya_salam"));

			// prepare blocks until the resource is ready, which is why startPlayback can start it
			// immediately after.
			if (player != null) player.prepare();
			if (player != null) player.setOnCompletionListener(this);
			startPlayback();
		} catch (Throwable throwable) {
			// An IOException from setDataSource or prepare leaves here unwrapped, although attach
			// declares none.
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void attachToView(Context context, VideoView videoView) {
		PopupMediaPlayer.DefaultImpls.attachDefault(this, context, videoView);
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
		if (mediaPlayer != null) mediaPlayer.release();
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
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionEightAudio;");
			Reflection.property1(propertyReference1Impl);

			properties = new KProperty[]{propertyReference1Impl};
		}

		/**
		 * Returns the shared instance held by the Lazy, creating it on first use.
		 */
		public final QuestionEightPlayer getInstance() {
			return (QuestionEightPlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Function the shared Lazy invokes once to build the single instance.
	 */
	static final class QuestionEightPlayerFactory extends Lambda<QuestionEightPlayer> implements Function0<QuestionEightPlayer> {
		public static final QuestionEightPlayerFactory INSTANCE = new QuestionEightPlayerFactory();

		QuestionEightPlayerFactory() {
			super(0);
		}

		@Override
		public final QuestionEightPlayer invoke() {
			return new QuestionEightPlayer();
		}
	}
}
