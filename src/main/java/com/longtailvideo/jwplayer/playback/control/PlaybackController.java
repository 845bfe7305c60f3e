/*
 * Drives a PlayerEngine from player API calls and turns the engine's timeline, state, track and
 * error callbacks into provider callback events. Most control methods run the superclass version
 * on the caller's thread and then post the engine work to the Handler, where it runs in call
 * order. load records the stream type, start time and rate, then either resets and reloads at once
 * or only reports ready and waits for play. attachPlayer registers listeners on a new engine and
 * builds the TrackManager; resetPlayer removes those listeners and drops the engine.
 */
package com.longtailvideo.jwplayer.playback.control;

import android.os.Handler;

import com.longtailvideo.jwplayer.StringResources;
import com.longtailvideo.jwplayer.advertising.AdsManager;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.display.FullscreenDelegate;
import com.longtailvideo.jwplayer.display.FullscreenManager;
import com.longtailvideo.jwplayer.errors.PlayerError;
import com.longtailvideo.jwplayer.errors.PlayerErrorType;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.listeners.PlayerErrorListener;
import com.longtailvideo.jwplayer.listeners.PlayerEventListener;
import com.longtailvideo.jwplayer.listeners.PlayerLifecycleListener;
import com.longtailvideo.jwplayer.listeners.PlayerStateListener;
import com.longtailvideo.jwplayer.listeners.PlayerTrackChangeListener;
import com.longtailvideo.jwplayer.listeners.PlayerTrackListener;
import com.longtailvideo.jwplayer.localization.ErrorStrings;
import com.longtailvideo.jwplayer.media.audio.AudioOption;
import com.longtailvideo.jwplayer.media.captions.CaptionType;
import com.longtailvideo.jwplayer.media.captions.CaptionsOption;
import com.longtailvideo.jwplayer.media.descriptor.TrackDescriptor;
import com.longtailvideo.jwplayer.media.quality.QualityLevel;
import com.longtailvideo.jwplayer.media.quality.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.streams.StreamTypes;
import com.longtailvideo.jwplayer.javascript.JavascriptEventBridge;
import com.longtailvideo.jwplayer.player.PlayerEngine;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.TrackManager;

import f.f.a.b.d0;
import f.f.a.b.l_2;
import f.f.a.b.m0.t;
import f.f.a.b.p0.r;
import f.f.a.b.u;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connects the public methods of the JW Player API to a PlayerEngine and reports
 * playback events back through the provider callback.
 */

/*
 * This class facilitates cross-thread communication between the PlayerEngine thread (aka Main thread) and JavaScript
 * thread for defined playback events.
 */
public final class PlaybackController extends BaseMediaProvider
		implements ProviderCallback, PlayerEventListener, PlayerStateListener, PlayerErrorListener,
		PlayerLifecycleListener, PlayerTrackListener {

	/**
	 * Receives lifecycle notices: onReset on a non-interrupting load or on play while a load is
	 * pending, onReady every time the engine reaches state 3 with play requested, and onError for
	 * errors that are not handled by reloading.
	 */
	public interface PlaybackListener {
		void onReset();
		void onReady();
		void onError(Exception error);
	}

	/**
	 * Set by load to its interrupt flag and cleared by play; while it is true no buffering state
	 * is reported. It is read and written only through the synchronized pair at the end of the
	 * class.
	 */
	private boolean pendingLoad;
	FullscreenManager fullscreenManager;
	private ErrorStrings errorStrings;
	
	/**
	 * Player engine
	 */
	public PlayerEngine player;
	/**
	 * When set, play and pause are handed to it, and play then returns without touching the
	 * engine.
	 */
	public FwController freeWheelController;
	/**
	 * When set, play starts ads instead of content while its break tracker says content is not
	 * playable, and content completion goes to it instead of a direct COMPLETE.
	 */
	public AdsManager adsManager;
	public PlayerHost playerHost;
	private Handler handler;
	
	/**
	 * Media content properties.
	 */
	int streamType;

	/**
	 * Milliseconds of timeline window 0, zeroed by resetPlayer; it only decides dvrEnabled, while
	 * getDuration asks the engine.
	 */
	private long durationMs;
	/**
	 * -1 means no start position; otherwise load stores seconds times 1000, so 12.5 becomes 12500.
	 */
	long startTimeMs = -1;
	float playbackRate = 1;
	/**
	 * -1 means no choice; an index chosen before attachPlayer is applied to the new TrackManager
	 * there, and resetPlayer clears it.
	 */
	int subtitlesTrack = -1;
	
	TrackManager trackManager;
	private TrackStateTracker trackSelector;

	private boolean isLive;
	/**
	 * True only for live content whose window is longer than 120 s; it makes getPosition and
	 * getDuration report negative values.
	 */
	boolean dvrEnabled;
	private JavascriptEventBridge eventBridge;
	/**
	 * A copy-on-write set, so listeners can be iterated while another thread adds one, and the
	 * same listener is never held twice.
	 */
	private CopyOnWriteArraySet<PlaybackListener> listeners = new CopyOnWriteArraySet<PlaybackListener>();

	boolean autoStart;
	private boolean seekBuffering;
	private boolean stalled;
	/**
	 * Set by a posted seek; the next state 3 clears it and sends onSeeked.
	 */
	boolean seeking;
	/**
	 * Keeps onReady from going out more than once per load; load clears it.
	 */
	boolean readySent;
	// liveSeekTarget represents the offset that live content is seeked from the start of the DVR window;
	// it is reported as the position while DVR is enabled
	long liveSeekTarget = -1;

	public PlaybackController(Handler handler, PlayerHost playerHost, JavascriptEventBridge eventBridge, PlayerConfig config, FullscreenManager fullscreenManager, ErrorStrings errorStrings, PlaybackListener listener) {
		super(config);
		this.handler = handler;
		this.playerHost = playerHost;
		this.eventBridge = eventBridge;
		this.fullscreenManager = fullscreenManager;
		this.errorStrings = errorStrings;
		listeners.add(listener);
	}

	/**
	 * Unlike attachPlayer, which posts the host config update, this applies it at once on the
	 * caller's thread.
	 */
	@Override
	public void setConfig(PlayerConfig config) {
		super.setConfig(config);
		playerHost.applyConfig(config);
	}

	/**
	 * Sends COMPLETE directly; state 4 calls it only when there is no AdsManager.
	 */
	@Override
	public void onComplete() {
		callback.onStateChanged(getProviderId(), PlaybackState.COMPLETE.toString());
	}
	/**
	 * Wires a new engine in: registers this controller and a fresh TrackStateTracker with its
	 * dispatcher, builds a TrackManager, reapplies an earlier caption choice, applies the
	 * configured mute, posts a host config update and finally announces the attachment. Until this
	 * runs, play cannot drive the engine; resetPlayer removes exactly these registrations.
	 */
	@Override
	public void attachPlayer(PlayerEngine player) {

        this.player = player;

        /* STATE TRACKING */
		trackSelector = new TrackStateTracker(this.player, callback, eventBridge, getProviderId());
        this.player.getEventDispatcher().addStateListener((PlayerStateListener) this);
		this.player.getEventDispatcher().addTrackListener((PlayerTrackListener) this);
		this.player.getEventDispatcher().addEventListener((PlayerEventListener) this);
		this.player.getEventDispatcher().setTrackChangeListener((PlayerTrackChangeListener) trackSelector);
		this.player.getEventDispatcher().addStateListener(trackSelector);
		this.player.getEventDispatcher().addLifecycleListener((PlayerLifecycleListener) this);

		trackManager = new TrackManager(this.player, callback, getProviderId());
		if (subtitlesTrack != -1) {
			trackManager.selectTrack(2, subtitlesTrack);
		}

		// mute posts the volume change, so it takes effect after this method returns.
		mute(config.isMute());

		handler.post(new Runnable() {
			@Override
			public void run() {
				playerHost.applyConfig(config);
			}
		});

		callback.onPlayerAttached(getProviderId());
		
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		//For our controller, this is a no-op
	}
	/**
	 * Runs only when timeline.c() is false. Window 0's a() value is kept as durationMs and
	 * reported divided by 1000 with whole-number division, so 125500 reports 125; the manifest
	 * type then sets isLive.
	 */
	@Override
	public void onTimelineChanged(d0 timeline, Object manifest) {
		if (!timeline.c()) {
			final d0.c_2 window = new d0.c_2();
			timeline.a(0, window);
			this.durationMs = window.a();
			callback.onDurationChanged(getProviderId(), this.durationMs / 1000L);
			boolean isLiveStream = false;
			if (manifest instanceof f.f.a.b.m0.x.g_2) {
				isLiveStream = ((f.f.a.b.m0.x.g_2) manifest).a.l;
				// convert this value to positive value because it is inverted,
				// and we always want this to be positive.
				isLiveStream = !isLiveStream;
			} else if (manifest instanceof f.f.a.b.m0.w.j.b) {
				isLiveStream = ((f.f.a.b.m0.w.j.b) manifest).c;
			}
			this.isLive = isLiveStream;
			// DVR needs live content longer than 120000 ms: a live window of exactly 120000 ms
			// stays without DVR, while 120001 ms enables it.
			this.dvrEnabled = this.isLive && (this.durationMs > 120 * 1000);
		}
	}
	/**
	 * A null parameter set resets the rate to 1 through setPlaybackRate; otherwise the new rate is
	 * stored, so the next reload reuses it, and is reported when a callback exists.
	 */
	@Override
	public synchronized void onPlaybackParametersChanged(u parameters) {
		if (parameters == null) {
			setPlaybackRate(1F);
			return;
		}
		this.playbackRate = parameters.a_4;
		float rate = this.playbackRate;
		if (callback != null) {
			callback.onPlaybackRateChanged(getProviderId(), rate);
		}
	}
	@Override
	public void onTrackChanged() {
	}

	/**
	 * Chooses between recovery and reporting. When e is an f.f.a.b.f_2 whose a_4 is 0, the chain
	 * starting at its a() is walked; an f.f.a.b.m0.b anywhere in it stops the engine, resets it
	 * and reloads with interrupt set, and nothing is reported. Any other error is reported once
	 * through callback.onError and then to each non-null listener.
	 */
	@Override
	public void onError(Exception e) {
		Throwable causeThrowable;
		boolean shouldReload = false;

		// Some source errors are recovered by reloading the stream
		if (e instanceof f.f.a.b.f_2) {
			f.f.a.b.f_2 exoPlaybackException = (f.f.a.b.f_2) e;
			if (exoPlaybackException.a_4 == 0) {
				causeThrowable = exoPlaybackException.a();
				while (causeThrowable != null) {
					if (causeThrowable instanceof f.f.a.b.m0.b) {
						shouldReload = true;
						break;
					}
					causeThrowable = causeThrowable.getCause();
				}
			}
		}

		if (shouldReload) {
			player.stop();
			resetPlayer(true);
			reload(true);
		} else {
			ErrorStrings errors = this.errorStrings;
			// Unwraps nested f_2 wrappers until it reaches another type or the end of the chain,
			// so the checks below look at the innermost cause.
			causeThrowable = e;
			while (causeThrowable.getCause() != null && causeThrowable instanceof f.f.a.b.f_2) {
				causeThrowable = causeThrowable.getCause();
			}
			String readableCause = null;
			// Only the r.d_2 branch changes the type; every other cause is reported as unknown.
			PlayerErrorType errorCode = PlayerErrorType.unknown;
			if (causeThrowable instanceof t) {
				readableCause = errors.getString(StringResources.jw_error_unrecognized_input_format_exception);
			} else if (causeThrowable instanceof f.f.a.b.j0.b.a) {
				// When field a is set, readableCause stays null and the message of e is used.
				if (((f.f.a.b.j0.b.a) causeThrowable).a == null) {
					readableCause = errors.getString(StringResources.jw_error_decoder_initialization_exception);
				}
			} else if (causeThrowable instanceof IllegalArgumentException || causeThrowable instanceof r.f_2) {
				readableCause = e.getMessage();
			} else if (causeThrowable instanceof r.d_2) {
				errorCode = PlayerErrorType.badConnection;
				readableCause = e.getMessage();
			} else if (causeThrowable instanceof IOException) {
				readableCause = e.getMessage();
			}

			PlayerError playerError;
			// A null or empty readable cause falls back to e.getMessage().
			if (readableCause != null && !readableCause.isEmpty()) {
				playerError = new PlayerError(readableCause, errorCode);
			} else {
				playerError = new PlayerError(e.getMessage(), errorCode);
			}

			callback.onError(getProviderId(), playerError.message, playerError.type.name(), e);
			for (final PlaybackListener l : listeners) {
				if (l != null) {
					l.onError(e);
				}
			}
		}
	}

	/**
	 * Registers this controller as the host's error listener before every load, since resetPlayer
	 * detaches it; the stored playbackRate goes along so a reload keeps the current speed.
	 */
	public void loadSource(String filePath, boolean isFile, int streamType, Map<String, String> customHeaders, long startTimeMs) {
		playerHost.setErrorListener(this);
		playerHost.load(filePath, isFile, startTimeMs, true, streamType, customHeaders, playbackRate);
	}

	
	/**
	 * Republishes the stored caption options with the selected caption index for any non-empty
	 * track list, unless there is no TrackManager or its captions are locked.
	 */
	@Override
	public void onTracksChanged(List<f.f.a.b.n0.b> tracks) {
		if (this.trackManager != null && !this.trackManager.captionsLocked) {
			if (!tracks.isEmpty()) {
				this.trackManager.publishCaptions(this.trackManager.captionOptions, this.trackManager.selectedTracks[2]);
			}
		}
	}

	/**
	 * Reloads the current source.
	 */	
	final void reload(boolean interrupt) {
		// Uses the URL and headers held by the superclass with the stream type and start time
		// recorded by the last load.
		loadSource(getUrl(), interrupt, streamType, getHttpHeaders(), startTimeMs);
	}
	
	/**
	 * Handles three engine states. State 3 sends seek completion, the one-time ready event and,
	 * with play requested, listener ready, track lists and PLAYING. State 2 may send BUFFERING,
	 * and state 4 runs content completion; other values do nothing.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		if (playbackState == 3) {
			if (seeking) {
				seeking = false;
				// Position goes out in seconds, e.g. 45000 ms as 45.0; with DVR on, getPosition
				// gives liveSeekTarget instead.
				callback.onSeeked(getProviderId(), getPosition() / 1000D);
			}

			if (!readySent) {
				readySent = true;
				callback.onReady(getProviderId());
			}

			if (playWhenReady) {
				for (PlaybackListener l : listeners) {
					l.onReady();
				}

				this.trackManager.player = this.player;
				// Track lists are built once per TrackManager; the flag is set only when media or
				// audio formats exist, so a stream with neither retries on the next ready state.
				if (!this.trackManager.tracksInitialized) {

					// Determine number of renderers
					List<l_2> mediaFormats = this.player.getFormats(0);
					List<l_2> audioFormats = this.player.getFormats(1);
					List<l_2> captionFormats = this.player.getFormats(2);

					if (mediaFormats.size() > 0 || audioFormats.size() > 0) {

						// Get initial track selection
						this.trackManager.selectedTracks[0] =
								this.trackManager.player.getSelectedTrack(0);

						int mediaTrackItems = 0;
						// With more than one media format, an Auto entry takes track index 0 and
						// the real formats move up by one, so three formats get indices 1, 2 and
						// 3. A single format keeps index 0 and gets no Auto entry.
						if (mediaFormats.size() > 1) {
							QualityLevel qualityLevel = QualityLevelFactory.createAuto();
							qualityLevel.setTrackIndex(0);
							this.trackManager.qualityLevels.add(qualityLevel);
							mediaTrackItems = 1;
						}

						for (int quality = 0; quality < mediaFormats.size(); quality++) {
							l_2 qualityFormat = mediaFormats.get(quality);
							QualityLevel qualityLevel = QualityLevelFactory.create(qualityFormat.k, qualityFormat.l, qualityFormat.b);
							qualityLevel.setTrackIndex(quality + mediaTrackItems);
							this.trackManager.qualityLevels.add(qualityLevel);
						}

						// Sorting then reversing leaves the list in descending natural order of
						// QualityLevel; each entry keeps the track index set above, so list
						// positions and engine indices can differ.
						Collections.sort(this.trackManager.qualityLevels);
						Collections.reverse(this.trackManager.qualityLevels);


						// Report quality levels to the callback
						this.trackManager.callback.onQualityLevels(this.trackManager.providerId,
								TrackManager.toJson(this.trackManager.qualityLevels));

						// Report audio tracks to the callback
						this.trackManager.selectedTracks[1] =
								this.trackManager.player.getSelectedTrack(1);

						for (int quality = 0; quality < audioFormats.size(); quality++) {
							l_2 qualityFormat = audioFormats.get(quality);
							AudioOption option = new AudioOption();
							// Only the engine's selected audio index is marked selected; the MIME
							// type loses its audio/ prefix, so audio/mp4a-latm is sent as
							// mp4a-latm.
							option.setSelected(quality == this.trackManager.selectedTracks[1]);
							option.setLanguage(qualityFormat.y_2);
							option.setMimeType(qualityFormat.f_4.replace("audio/", ""));
							option.setName(qualityFormat.a);
							option.setAutoSelect(true);
							this.trackManager.audioOptions.add(option);
						}

						this.trackManager.callback.onAudioTracks(this.trackManager.providerId,
								TrackManager.toJson(this.trackManager.audioOptions),
								this.trackManager.selectedTracks[1]);

						// Report closed captions to the callback
						this.trackManager.selectedTracks[2] =
								this.trackManager.player.getSelectedTrack(2);

						// When any caption format is supported, unsupported tracks are left out
						boolean hideCaptions = this.trackManager.captionFormatFilter.hasSupportedFormat(captionFormats);


						for (int captionTrack = 0; captionTrack < captionFormats.size(); captionTrack++) {
							l_2 qualityFormat = captionFormats.get(captionTrack);
							boolean isSelected = captionTrack == this.trackManager.selectedTracks[2];
							boolean supported = this.trackManager.captionFormatFilter.isSupported(qualityFormat);

							// With hideCaptions false, every track is listed and unsupported ones
							// are labelled Unknown CC; with it true, only supported ones are kept,
							// so option positions can differ from engine indices, which is why the
							// resolver below maps the selection.
							if (!hideCaptions || supported) {
								CaptionsOption option = new CaptionsOption();
								option.setSelected(isSelected);
								option.setKind(CaptionType.CAPTIONS);
								option.setLabel(supported ? qualityFormat.a : "Unknown CC");
								this.trackManager.captionOptions.add(option);
							}
						}

						// With one option or none, nothing is published and the caption renderer
						// is set to track 0.
						if (this.trackManager.captionOptions.size() > 1) {
							int filteredIndex = this.trackManager.captionIndexResolver.resolve(captionFormats, this.trackManager.selectedTracks[2], hideCaptions);
							this.trackManager.publishCaptions(this.trackManager.captionOptions, filteredIndex);
						} else {

							this.trackManager.selectedTracks[2] = 0;
							this.trackManager.player.selectTrack(2, 0);
						}

						this.trackManager.tracksInitialized = true;

					}
				}
			
						

				callback.onStateChanged(getProviderId(), PlaybackState.PLAYING.toString());
				callback.setPlaying(true);

			}

		} else if (playbackState == 2 && !stalled && !seekBuffering && !isPendingLoad()) {
			callback.onStateChanged(getProviderId(), PlaybackState.BUFFERING.toString());
		} else if (playbackState == 2 && !isPendingLoad()) {
			stalled = seekBuffering = false;
		} else if (playbackState == 4) {
			AdsManager ads = this.adsManager;
			if (ads == null) {
				onComplete();
				return;
			}
			if (ads.adsLoader != null) {
				ads.adsLoader.contentComplete();
			}
			if (ads.adBreakTracker != null) {
				ads.adBreakTracker.onContentComplete();
				if (!ads.adBreakTracker.hasPendingAds()) {
					ads.completionListener.onComplete();
				}
			}
		}
	}

	/**
	 * Each label carries a states. prefix, so PLAYING.toString() gives states.PLAYING, the string
	 * sent through onStateChanged.
	 */
	enum PlaybackState {
		PLAYING ("PLAYING"),
		BUFFERING ("BUFFERING"),
		READY ("READY"),
		COMPLETE("COMPLETE");

		private String label;
		PlaybackState(String label) {
			this.label = "states.".concat(label);
		}

		@Override
		public String toString() {
			return label;
		}
	}	
		
	@Override
	public boolean isTrackSupported(TrackDescriptor track) {
		return track.getSource() != null;
	}

	/**
	 * True only when renderer 1 has formats and renderers 0 and 2 have none; the superclass result
	 * is discarded, and an attached engine is required.
	 */
	@Override
	public boolean isAudioFile () {
		super.isAudioFile();
		List<l_2> audioFormats = this.player.getFormats(1);
		List<l_2> mediaFormats = this.player.getFormats(0);
		List<l_2> captionFormats = this.player.getFormats(2);

		return !audioFormats.isEmpty() && mediaFormats.isEmpty() && captionFormats.isEmpty();
	}

	/**
	 * The superclass load runs on the caller's thread and the rest is posted. With interrupt set,
	 * the load stays pending until play and listeners are not reset. Without autoStart, the engine
	 * is reset and the source reloaded straight away; with autoStart, only onReady is sent, and
	 * play loads the source when it finds no engine.
	 */
	@Override
	public void load(final String path, final String contentId, final String streamType, final String posterImage, final boolean autoStart, final float startTime, final boolean interrupt, final float playbackRate) {
		super.load(path, contentId, streamType, posterImage, autoStart, startTime, interrupt, playbackRate);
		handler.post(new Runnable() {
			@Override
			public void run() {
				setPendingLoad(interrupt);
				if (!interrupt) {
					for (PlaybackListener l : listeners) {
						l.onReset();
					}
				}
				callback.setPlaying(false);

				readySent = false;
				seeking = false;
				PlaybackController.this.autoStart = autoStart;

				PlaybackController.this.streamType = StreamTypes.parse(streamType);
				// Start time arrives in seconds: 2.5 becomes 2500 ms and -1 stays -1; the int cast
				// drops fractions of a millisecond.
				PlaybackController.this.startTimeMs = startTime != -1 ? (int) (startTime * 1000) : -1;
				PlaybackController.this.playbackRate = playbackRate;
				if (!autoStart) {
					resetPlayer(true);
					reload(false);
				} else {
					callback.onReady(getProviderId());
				}
			}
		});
	}

	/**
	 * Volume is set to 0 or 1 on the handler thread and skipped when there is no engine;
	 * attachPlayer applies the configured mute to each new engine.
	 */
	@Override
	public void mute(final boolean muted) {
		super.mute(muted);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (player != null) {
					player.setVolume(muted ? 0 : 1);
				}
			}
		});
	}

	@Override
	public void pause() {
		super.pause();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (freeWheelController != null) {
					freeWheelController.onContentPause();
				}
				if (player != null) {
					player.setPlayWhenReady(false);
				}
			}
		});
	}

	/**
	 * Order matters. A pending load is cleared and listeners reset first; then
	 * freeWheelController, if present, takes over. Next, an AdsManager whose tracker reports
	 * content not playable starts ads instead. Only after that does the engine play, or, with no
	 * engine and autoStart set, a fresh load starts with interrupt true.
	 */
	@Override
	public void play () {
		super.play();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isPendingLoad()) {
					for (PlaybackListener listener : listeners) {
						listener.onReset();
					}
					setPendingLoad(false);
				}

				if (freeWheelController != null) {
					freeWheelController.onContentPlay();
					return;
				}

				if (adsManager != null) {
					boolean contentPlayable = adsManager.adBreakTracker == null || adsManager.adBreakTracker.isContentPlayable();
					if (!contentPlayable) {
						if (adsManager.adPlayer != null) {
							adsManager.adPlayer.startAds();
						}
						return;
					}
				}

				if (player != null) {
					player.setPlayWhenReady(true);
				} else if (autoStart){
					resetPlayer(false);
					reload(true);
				}
			}
		});
	}

	/**
	 * position is in seconds. -25000 ms with DVR seeks to the live edge and clears liveSeekTarget.
	 * Other negative values count back from the end using the absolute duration, so with 60000 ms,
	 * -5 s seeks to 55000 ms; a value one millisecond past a whole second, such as -1001 ms, first
	 * loses that millisecond and acts as -1000.
	 */
	@Override
	public void seek(final float position) {
		super.seek(position);
		handler.post(new Runnable() {
			@Override
			public void run() {
				seeking = true;
				float positionMs = position * 1000;
				// -25000 ms requests the live edge; other negative values are offsets from the end of the stream
				if (!(positionMs >= 0) && positionMs != -25000) {
					if ((positionMs + 1) % 1000 == 0) {
						positionMs = Math.abs(PlaybackController.this.getDuration()) - (Math.abs(positionMs + 1));
					} else {
						positionMs = Math.abs(PlaybackController.this.getDuration()) - (Math.abs(positionMs));
					}
				}
				// The upper bound keeps positionMs within int range for the cast below.
				if (player != null && positionMs < Integer.MAX_VALUE) {
					if (dvrEnabled && positionMs == -25000) {
						// Seek to live
						liveSeekTarget = -1;
						player.seekToDefaultPosition();
					} else {
						player.seekTo((long) (int) positionMs);
						player.setPlayWhenReady(true);
						// Stores the distance from the end as a negative number: a duration of
						// 300000 ms and a target of 240000 ms give -60000, which getPosition
						// reports while DVR is on.
						liveSeekTarget = (long) (Math.abs(getDuration()) - positionMs) * -1;
					}
				}
			}});
	}	
	
	/**
	 * Raw engine position, unaffected by DVR; 0 with no engine. Reading the field once into a
	 * local means the reference checked is the one called.
	 */
	@Override
	public synchronized long getCurrentPosition() {
		PlayerEngine currentPlayer = player;
		if (currentPlayer != null) {
			return currentPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	/**
	 * With DVR on, this returns liveSeekTarget rather than the engine position; that value is -1
	 * after a live-edge seek or a reset.
	 */
	@Override
	public synchronized long getPosition() {
		PlayerEngine currentPlayer = player;
		if (currentPlayer != null) {
			if (dvrEnabled) {
				return liveSeekTarget;
			} else {
				return currentPlayer.getCurrentPosition();
			}
		} else {
			return 0;
		}
	}

	/**
	 * Live without DVR reports -1000; DVR reports the engine duration negated, so 300000 becomes
	 * -300000; otherwise the engine duration is returned unchanged, or 0 with no engine. This is
	 * why seek takes Math.abs of the value.
	 */
	@Override
	public synchronized long getDuration() {

		long duration;
		if (player != null) {
			if (isLive && !dvrEnabled) {
				duration = -1000;
			} else {
				duration = dvrEnabled ? (player.getDuration() * -1) : player.getDuration();
			}
		} else {
			return 0;
		}
		return duration;
	}

	/**
	 * index is a track index from the quality list, sent to renderer 0; the TrackManager must
	 * exist when the post runs.
	 */
	@Override
	public void setCurrentQuality(final int index) {
		super.setCurrentQuality(index);
		handler.post(new Runnable() {
			@Override
			public void run() {
				trackManager.selectTrack(0, index);
			}
		});
	}

	/**
	 * The index is kept even with no TrackManager, so the next attachPlayer applies it;
	 * resetPlayer sets it back to -1.
	 */
	@Override
	public void setSubtitlesTrack(final int index) {
		super.setSubtitlesTrack(index);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (trackManager != null) {
					trackManager.selectTrack(2, index);
				}
				subtitlesTrack = index;
			}
		});
	}

	@Override
	public void setCurrentAudioTrack(final int index) {
		super.setCurrentAudioTrack(index);
		handler.post(new Runnable() {
			@Override
			public void run() {
				trackManager.selectTrack(1, index);
			}
		});
	}

	/**
	 * Not posted: the engine speed changes on the caller's thread, and this class's playbackRate
	 * field is left for load and onPlaybackParametersChanged to update.
	 */
	@Override
	public void setPlaybackRate(final float playbackRate) {
		super.setPlaybackRate(playbackRate);
		if (player != null) {
			player.setPlaybackSpeed(playbackRate);
		}
	}

	@Override
	public int getBufferPercentage() {

		if (player != null) {
			return player.getBufferedPercentage();
		} else {
			return 0;
		}
	}

	/**
	 * The posted reset uses resetPosition true and drops the engine, so playback needs a new
	 * attachPlayer.
	 */
	@Override
	public void stop() {
		super.stop();
		handler.post(new Runnable() {
			@Override
			public void run() {
				resetPlayer(true);
			}
		});
	}


	/**
	 * Returns true at once, before the posted delegate call runs and whether or not a delegate is
	 * set.
	 */
	@Override
	public boolean setFullscreen(final boolean fullscreen) {
		super.setFullscreen(fullscreen);
		handler.post(new Runnable() {
			@Override
			public void run() {
				FullscreenDelegate delegate = fullscreenManager.delegate;
				if (delegate != null) {
					if (fullscreen) {
						delegate.enterFullscreen();
						return;
					}
					delegate.exitFullscreen();
				}
			}
		});
		return true;
	}

	/* ------------------------------------------
	* Core Playback Control Methods
	 */

	final void resetPlayer(boolean resetPosition) {
		// Returns to the state before attachPlayer: live flags, duration and live seek target are
		// cleared, the host is reset with resetPosition and its error listener is removed, all six
		// registrations made by attachPlayer are taken off the engine, and the engine is dropped.
		// readySent and seeking are left for load to clear.
		dvrEnabled = false;
		isLive = false;

		this.durationMs = 0;
		liveSeekTarget = -1;

		playerHost.reset(resetPosition);
		playerHost.setErrorListener((PlayerErrorListener) null);
		if (player != null) {
			player.getEventDispatcher().removeLifecycleListener((PlayerLifecycleListener) this);
			player.getEventDispatcher().removeStateListener((PlayerStateListener) this);
			player.getEventDispatcher().removeEventListener((PlayerEventListener) this);
			player.getEventDispatcher().removeStateListener((PlayerStateListener) trackSelector);
			player.getEventDispatcher().removeTrackListener((PlayerTrackListener) this);
			player.getEventDispatcher().setTrackChangeListener((PlayerTrackChangeListener) null);
			player = null;
		}
		subtitlesTrack = -1;
	}	
	/**
	 * Synchronized, so a value written on one thread is seen by reads on another.
	 */
	final synchronized void setPendingLoad(boolean pendingLoad) {
		this.pendingLoad = pendingLoad;
	}
	
	final synchronized boolean isPendingLoad() {
		return pendingLoad;
	}

}
