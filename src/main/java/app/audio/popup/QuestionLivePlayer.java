/*
 * Plays any given URI once through a lazily created shared instance. playUri, or its alias play,
 * builds a new MediaPlayer for the URI, prepares it synchronously, registers this object as
 * completion listener and starts it. onCompletion releases the finished player. An IOException
 * from setDataSource or prepare propagates to the caller.
 */
package app.audio.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class QuestionLivePlayer implements MediaPlayer.OnCompletionListener {

	private static final Lazy lazyInstance = LazyKt.lazy(QuestionLivePlayerFactory.INSTANCE);

	public static final Companion Companion = new Companion(null);
	public static QuestionLivePlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	/**
	 * The player built by the latest playUri call; null until the first call.
	 */
	private MediaPlayer player;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	/**
	 * Does nothing while no player has been built.
	 */
	public final void startPlayback() {
		if (player != null) {
			player.start();
		}
	}

	/** Same as playUri (the name the live question screen calls). */
	public final void play(Context context, Uri uri) throws IOException {
		playUri(context, uri);
	}

	public final void playUri(Context context, Uri uri) throws IOException {
		// Every call replaces the field with a fresh player for the new URI.
		player = new MediaPlayer();
		if (player != null) {
			player.setDataSource(context, uri);
		}
		if (player != null) {
			// prepare blocks until the source is ready, so startPlayback can start it at once.
			player.prepare();
		}
		if (player != null) {
			player.setOnCompletionListener(this);
		}
		startPlayback();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		static final KProperty[] properties;
		static {
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionLiveAudio;");
			Reflection.property1(propertyReference1Impl);

			properties = new KProperty[]{propertyReference1Impl};
		}

		/**
		 * Returns the shared instance held by the Lazy, creating it on first access.
		 */
		public final QuestionLivePlayer getInstance() {
			return (QuestionLivePlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Function the shared Lazy invokes once to build the single instance.
	 */
	static final class QuestionLivePlayerFactory extends Lambda<QuestionLivePlayer> implements Function0<QuestionLivePlayer> {
		public static final QuestionLivePlayerFactory INSTANCE = new QuestionLivePlayerFactory();

		QuestionLivePlayerFactory() {
			super(0);
		}

		@Override
		public final QuestionLivePlayer invoke() {
			return new QuestionLivePlayer();
		}
	}
}
