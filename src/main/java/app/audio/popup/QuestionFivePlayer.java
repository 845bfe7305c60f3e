/*
 * Plays a bundled raw video in a caller-supplied VideoView through a lazily created shared
 * instance. attachToView stores the view, points it at the resource and starts it. attach does
 * nothing, so this player only plays through attachToView or play. release pauses the view through
 * restartAndPause, stops playback and drops the reference.
 */
package app.audio.popup;

import android.content.Context;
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

public final class QuestionFivePlayer implements PopupMediaPlayer {

	private static final Lazy lazyInstance = LazyKt.lazy(QuestionFivePlayerFactory.INSTANCE);

	public static final Companion Companion = new Companion(null);
	public static QuestionFivePlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	/**
	 * The view last passed to attachToView, which may be null; release clears it.
	 */
	private VideoView videoView;

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	/**
	 * Starts the view if it is idle, then pauses it, so it ends paused in both cases. Nothing here
	 * catches exceptions.
	 */
	private final void restartAndPause() {
		if (videoView != null) {
			if (!videoView.isPlaying()) {
				videoView.start();
			}
			videoView.pause();
		}
	}

	@Override
	public void release() {
		restartAndPause();
		if (this.videoView != null) {
			videoView.stopPlayback();
			this.videoView = null;
		}
	}

	@Override
	public void attach(Context context) { }

	@Override
	public void attachToView(Context context, VideoView videoView) {
		// Stored even when null, in which case the steps below, startPlayback and release all skip
		// their work.
		QuestionFivePlayer.this.videoView = videoView;
		if (videoView != null) {
			// The URI names a raw resource in this app's own package, resolved from
			// context.getPackageName().
			videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/winner_question_five"));
		}
		startPlayback();
	}

	/**
	 * No-op while no view is stored.
	 */
	public void startPlayback() {
		if (videoView != null) {
			videoView.start();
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
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/audio/popup/QuestionFiveAudio;");
			Reflection.property1(propertyReference1Impl);

			properties = new KProperty[]{propertyReference1Impl};
		}

		/**
		 * Returns the shared instance from the Lazy, creating it on first use.
		 */
		public final QuestionFivePlayer getInstance() {
			return (QuestionFivePlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Function the shared Lazy invokes once to build the single instance.
	 */
	static final class QuestionFivePlayerFactory extends Lambda<QuestionFivePlayer> implements Function0<QuestionFivePlayer> {
		public static final QuestionFivePlayerFactory INSTANCE = new QuestionFivePlayerFactory();

		QuestionFivePlayerFactory() {
			super(0);
		}

		@Override
		public final QuestionFivePlayer invoke() {
			return new QuestionFivePlayer();
		}
	}
}
