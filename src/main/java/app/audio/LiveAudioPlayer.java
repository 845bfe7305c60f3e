/*
 * Streams audio from a URL through one lazily created shared instance, which getInstance and
 * Companion.getInstance both read from the same Lazy. load builds and asynchronously prepares a
 * MediaPlayer. The prepared flag is set from the prepared callback, and playOnQuestion reads it to
 * choose between starting and seeking at once or deferring both to that callback. The playback,
 * volume and state methods act on the current player and do nothing, or report false, when none
 * exists. release frees the player and clears both fields, so the next load builds a fresh one.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LiveAudioPlayer implements AudioPlayer {

	/**
	 * LiveAudioPlayerFactory runs on the first getValue call; every later call returns that same
	 * object.
	 */
	private static final Lazy lazyInstance = LazyKt.lazy(LiveAudioPlayerFactory.INSTANCE);

	/**
	 * Null until load succeeds and again after release; load only builds a player while this is
	 * null.
	 */
	private MediaPlayer player;
	/**
	 * True only after the prepared callback has run for the current player; release resets it to
	 * false.
	 */
	private boolean prepared;

	public static final Companion Companion = new Companion(null);
	public static LiveAudioPlayer getInstance() { return Companion.getInstance(); } // static form for Kotlin callers

	public static final Lazy getLazyInstance() {
		return lazyInstance;
	}

	@Override
	public void release() {
		if (player != null) {
			// stop can throw IllegalStateException in states where stopping is not allowed, such
			// as while still preparing; catching it lets release still free the player.
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.release();

			// Resetting both fields lets a later load create a new player, since load skips all
			// work while player is non-null.
			player = null;
			prepared = false;
		}
	}

	/**
	 * The context is ignored, and playback only resumes when a player exists and is not already
	 * playing.
	 */
	@Override
	public void start(Context context) {
		startPlayback();
	}

	/**
	 * Does nothing when a player already exists, so a second call with a different url keeps the
	 * first stream. If setDataSource throws, the new player is released and the field nulled
	 * before rethrowing, leaving the object unloaded.
	 */
	public final void load(String url) throws IOException {
		if (player == null) {
			player = new MediaPlayer();

			if (player != null) {
				try {
					player.setDataSource(url);
				} catch (Throwable t) {
					player.release();
					player = null;
					throw t;
				}
			}
			// prepareAsync returns at once; the prepared callback registered below sets the flag
			// when preparation finishes.
			if (player != null) player.prepareAsync();
			// After marking the player prepared, the callback hands off to NoopPreparedListener,
			// so a plain load never starts playback by itself.
			if (player != null)
				player.setOnPreparedListener(mp -> {
					prepared = true;
					NoopPreparedListener.INSTANCE.onPrepared(mp);
				});
		}
	}

	/**
	 * With no player, streams url and starts at position milliseconds once prepared; otherwise
	 * resumes the existing stream and seeks to position (once prepared, if still preparing),
	 * ignoring url.
	 */
	public final void playOnQuestion(String url, int position, Context context) {
		// load builds a player only when none exists; otherwise url plays no part.
		try {
			load(url);
			// This listener replaces the one load set. For example, playOnQuestion(url, 15000,
			// ctx) on a fresh object installs it, and when preparation completes it marks
			// prepared, seeks to 15000 ms and starts.
			if (!prepared) {
				player.setOnPreparedListener(mp -> {
					prepared = true;
					new LiveAudioPlayer.SeekOnPreparedListener(position).onPrepared(mp);
				});
			} else {
				// Starting comes before seeking. A failure from seekTo is logged and not rethrown.
				startPlayback();
				try {
					Log.d("QuetionsLiveAudioUtils", "startPlayingOnQuestion");
					if (player != null) player.seekTo(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each call installs a fresh BufferLogListener in place of the previous one.
			if (player != null) player.setOnInfoListener(new BufferLogListener());
		} catch (Throwable throwable) {
			// A failure from load reaches the caller as the original exception, not wrapped, even
			// though this method declares none.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The body of its isPlaying check is empty, so onPrepared neither starts nor changes the
	 * player.
	 */
	static final class NoopPreparedListener implements MediaPlayer.OnPreparedListener {
		public static final NoopPreparedListener INSTANCE = new NoopPreparedListener();

		@Override
		public final void onPrepared(MediaPlayer mediaPlayer) {
			if (!mediaPlayer.isPlaying()) {
			}
		}
	}

	/**
	 * Function the shared Lazy invokes once to construct the single instance.
	 */
	static final class LiveAudioPlayerFactory extends Lambda<LiveAudioPlayer> implements Function0<LiveAudioPlayer> {
		public static final LiveAudioPlayerFactory INSTANCE = new LiveAudioPlayerFactory();

		LiveAudioPlayerFactory() {
			super(0);
		}

		@Override
		public final LiveAudioPlayer invoke() {
			return new LiveAudioPlayer();
		}
	}

	@Override
	public void mute() {
		// Volume 0 on both channels silences output without pausing; unmute restores 1, 1, the
		// full scale.
		if (player != null) player.setVolume(0, 0);
	}

	@Override
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void unmute() {
		if (player != null)
			player.setVolume(1, 1);
	}

	/**
	 * Calls start only when a player exists and is not already playing, logging each such start.
	 */
	public void startPlayback() {
		if (player != null) {
			if (!player.isPlaying()) {
				Log.d("QuetionsLiveAudioUtils", "start");
				player.start();
			}
		}
	}

	@Override
	public boolean isPlaying() {
		if (player != null) return player.isPlaying();
		return false;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * getInstance casts the shared Lazy's value, the same object LiveAudioPlayer.getInstance
	 * returns.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		static final KProperty[] properties;
		static {
			PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
					"INSTANCE",
					"getINSTANCE()Lcom/ralritix/quizcash/utils/audio/QuetionsLiveAudioUtils;");
			Reflection.property1(propertyReference1Impl);
			properties = new KProperty[]{propertyReference1Impl};
		}

		public final LiveAudioPlayer getInstance() {
			return (LiveAudioPlayer) getLazyInstance().getValue();
		}
	}

	/**
	 * Seeking before start makes playback begin at position milliseconds; both steps are skipped
	 * when the player is already playing.
	 */
	static final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
		final int position;

		SeekOnPreparedListener(int position) {
			this.position = position;
		}

		@Override
		public final void onPrepared(MediaPlayer mediaPlayer) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(position);
				mediaPlayer.start();
			}
		}
	}

	/**
	 * Logs every info event with its what and extra codes, plus markers for buffering start and
	 * end. Returning false reports the event as not handled.
	 */
	public static final class BufferLogListener implements MediaPlayer.OnInfoListener {
		BufferLogListener() {
		}

		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

			Log.d("Buffer::::::<<<<<<", "<<< what : " + what + " extra:" + extra);

			switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					Log.d("Buffer::::::>>>>>", ">>>>>");
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					Log.d("Buffer::::::<<<<<<", "<<<<<");
					break;
			}
			return false;
		}
	}
}
