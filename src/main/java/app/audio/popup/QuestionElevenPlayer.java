/*
 * Plays one bundled raw audio resource through a lazily created shared instance. attach creates a
 * MediaPlayer on that resource, prepares it synchronously, makes this object its completion
 * listener and starts playback. attachToView delegates to attachDefault, so it behaves the same
 * and never touches the view. release first leaves the player paused through restartAndPause, then
 * releases it and nulls the field.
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

public final class QuestionElevenPlayer implements MediaPlayer.OnCompletionListener, PopupMediaPlayer {

	private static final Lazy lazyInstance = LazyKt.lazy(QuestionElevenPlayerFactory.INSTANCE);

	public static final Companion Companion = new Companion(null);
	public static QuestionElevenPlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	/**
	 * Holds the player from the latest attach; null before the first attach and after release.
	 */
	private MediaPlayer player;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	/**
	 * Starts the player when it is not playing and then pauses it, so the player is paused
	 * afterwards either way. Exceptions are logged rather than thrown so release still reaches
	 * player.release.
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
			// A fresh player replaces any earlier one on every attach.
			player = new MediaPlayer();
			if (player != null) {
				// Resolves to a raw resource in this app's package, using
				// context.getPackageName().
				player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/yewazaa"));
			}
			if (player != null) {
				// Synchronous prepare: it returns only when the player can start, so startPlayback
				// follows directly.
				player.prepare();
			}
			if (player != null) {
				player.setOnCompletionListener(this);
			}
			startPlayback();
		} catch (Throwable throwable) {
			// IOException from setDataSource or prepare propagates unwrapped despite attach
			// declaring no exceptions.
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void attachToView(Context context, VideoView videoView) {
		PopupMediaPlayer.DefaultImpls.attachDefault(this, context, videoView);
	}

	/**
	 * No-op until attach has set a player.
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
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionElevenAudio;");
			Reflection.property1(propertyReference1Impl);

			properties = new KProperty[]{propertyReference1Impl};
		}

		/**
		 * Returns the Lazy's shared instance, constructing it on first use.
		 */
		public final QuestionElevenPlayer getInstance() {
			return (QuestionElevenPlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Function the shared Lazy calls once to construct the single instance.
	 */
	static final class QuestionElevenPlayerFactory extends Lambda<QuestionElevenPlayer> implements Function0<QuestionElevenPlayer> {
		public static final QuestionElevenPlayerFactory INSTANCE = new QuestionElevenPlayerFactory();

		QuestionElevenPlayerFactory() {
			super(0);
		}

		@Override
		public final QuestionElevenPlayer invoke() {
			return new QuestionElevenPlayer();
		}
	}
}
