/*
 * Receives player events from JavaScript as strings, turns each one into a typed event object and
 * hands it to the Java listeners registered for that kind of event. Each JavaScript-facing on*
 * method parses its argument with EventParser, or builds an event that carries no payload, on the
 * calling thread. It then posts a Runnable to the Handler given at construction, so every listener
 * call runs on that Handler's thread. Listeners are kept in one CopyOnWriteArraySet per event
 * kind, filled and emptied through the addListener and removeListener overloads and read only when
 * a posted task runs. An error report can carry an identifier that takes a stored Exception out of
 * the shared exceptions map before the error is dispatched.
 */
package com.longtailvideo.jwplayer.javascript;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.events.AdBreakList;
import com.longtailvideo.jwplayer.events.AdDetails;
import com.longtailvideo.jwplayer.events.AdPair;
import com.longtailvideo.jwplayer.events.AdPlacement;
import com.longtailvideo.jwplayer.events.AdProgress;
import com.longtailvideo.jwplayer.events.BeforeCompleteEvent;
import com.longtailvideo.jwplayer.events.BeforePlayEvent;
import com.longtailvideo.jwplayer.events.BufferState;
import com.longtailvideo.jwplayer.events.CaptionsListEvent;
import com.longtailvideo.jwplayer.events.CompanionList;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.CreativeRecord;
import com.longtailvideo.jwplayer.events.CreativeTag;
import com.longtailvideo.jwplayer.events.CurrentTrackEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IndexItem;
import com.longtailvideo.jwplayer.events.ItemSelection;
import com.longtailvideo.jwplayer.events.LabelList;
import com.longtailvideo.jwplayer.events.LoadTimeEvent;
import com.longtailvideo.jwplayer.events.MetadataEvent;
import com.longtailvideo.jwplayer.events.Message;
import com.longtailvideo.jwplayer.events.MethodRequest;
import com.longtailvideo.jwplayer.events.MethodResponse;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.NewStateEvent;
import com.longtailvideo.jwplayer.events.OffsetRecord;
import com.longtailvideo.jwplayer.events.OldStateEvent;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.events.PlaylistEvent;
import com.longtailvideo.jwplayer.events.PlaylistItems;
import com.longtailvideo.jwplayer.events.Position;
import com.longtailvideo.jwplayer.events.PositionDuration;
import com.longtailvideo.jwplayer.events.PositionOffset;
import com.longtailvideo.jwplayer.events.QualityChangeEvent;
import com.longtailvideo.jwplayer.events.QualityEvent;
import com.longtailvideo.jwplayer.events.SetupTime;
import com.longtailvideo.jwplayer.events.SharingCloseEvent;
import com.longtailvideo.jwplayer.events.SharingOpenEvent;
import com.longtailvideo.jwplayer.events.StateChangeEvent;
import com.longtailvideo.jwplayer.events.StateEvent;
import com.longtailvideo.jwplayer.events.StateNotice;
import com.longtailvideo.jwplayer.events.StateTransition;
import com.longtailvideo.jwplayer.events.TagCreative;
import com.longtailvideo.jwplayer.events.TagCreativeType;
import com.longtailvideo.jwplayer.events.TagMessage;
import com.longtailvideo.jwplayer.events.TrackEvent;
import com.longtailvideo.jwplayer.events.TrackListEvent;
import com.longtailvideo.jwplayer.json.EventParser;
import com.longtailvideo.jwplayer.events.listeners.AdBreakEndListener;
import com.longtailvideo.jwplayer.events.listeners.AdBreakStartListener;
import com.longtailvideo.jwplayer.events.listeners.AdClickListener;
import com.longtailvideo.jwplayer.events.listeners.AdCompanionsListener;
import com.longtailvideo.jwplayer.events.listeners.AdCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.AdErrorListener;
import com.longtailvideo.jwplayer.events.listeners.AdImpressionListener;
import com.longtailvideo.jwplayer.events.listeners.AdPauseListener;
import com.longtailvideo.jwplayer.events.listeners.AdPlayListener;
import com.longtailvideo.jwplayer.events.listeners.AdRequestListener;
import com.longtailvideo.jwplayer.events.listeners.AdScheduleListener;
import com.longtailvideo.jwplayer.events.listeners.AdSkippedListener;
import com.longtailvideo.jwplayer.events.listeners.AdStartedListener;
import com.longtailvideo.jwplayer.events.listeners.AdTimeListener;
import com.longtailvideo.jwplayer.events.listeners.AudioTrackChangedListener;
import com.longtailvideo.jwplayer.events.listeners.AudioTracksListener;
import com.longtailvideo.jwplayer.events.listeners.BeforeCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.BeforePlayListener;
import com.longtailvideo.jwplayer.events.listeners.BufferChangeListener;
import com.longtailvideo.jwplayer.events.listeners.BufferListener;
import com.longtailvideo.jwplayer.events.listeners.CaptionsChangedListener;
import com.longtailvideo.jwplayer.events.listeners.CaptionsListListener;
import com.longtailvideo.jwplayer.events.listeners.CompleteListener;
import com.longtailvideo.jwplayer.events.listeners.ControlBarVisibilityListener;
import com.longtailvideo.jwplayer.events.listeners.ControlsListener;
import com.longtailvideo.jwplayer.events.listeners.DisplayClickListener;
import com.longtailvideo.jwplayer.events.listeners.ErrorListener;
import com.longtailvideo.jwplayer.events.listeners.FirstFrameListener;
import com.longtailvideo.jwplayer.events.listeners.FullscreenListener;
import com.longtailvideo.jwplayer.events.listeners.IdleListener;
import com.longtailvideo.jwplayer.events.listeners.LevelsChangedListener;
import com.longtailvideo.jwplayer.events.listeners.LevelsListener;
import com.longtailvideo.jwplayer.events.listeners.MetaListener;
import com.longtailvideo.jwplayer.events.listeners.MuteListener;
import com.longtailvideo.jwplayer.events.listeners.PauseListener;
import com.longtailvideo.jwplayer.events.listeners.PlayListener;
import com.longtailvideo.jwplayer.events.listeners.PlaybackRateChangedListener;
import com.longtailvideo.jwplayer.events.listeners.PlaylistCompleteListener;
import com.longtailvideo.jwplayer.events.listeners.PlaylistItemListener;
import com.longtailvideo.jwplayer.events.listeners.PlaylistListener;
import com.longtailvideo.jwplayer.events.listeners.ReadyListener;
import com.longtailvideo.jwplayer.events.listeners.RelatedCloseListener;
import com.longtailvideo.jwplayer.events.listeners.RelatedOpenListener;
import com.longtailvideo.jwplayer.events.listeners.RelatedPlayListener;
import com.longtailvideo.jwplayer.events.listeners.SeekListener;
import com.longtailvideo.jwplayer.events.listeners.SeekedListener;
import com.longtailvideo.jwplayer.events.listeners.SetupErrorListener;
import com.longtailvideo.jwplayer.events.listeners.TimeListener;
import com.longtailvideo.jwplayer.events.listeners.VisualQualityListener;
import com.longtailvideo.jwplayer.model.captions.CaptionsOption;
import com.longtailvideo.jwplayer.model.playlist.PlaylistItem;
import com.longtailvideo.jwplayer.preload.ResourcePreloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlayerEventListener by keeping both registration and dispatch in one object:
 * application code registers through the overloads, and page script drives dispatch through the
 * on* methods. The class is final, so the set of overloads and the dispatch pattern cannot be
 * changed by subclassing.
 */
public final class JavascriptEventBridge
        implements PlayerEventListener {

    /**
     * One set per event kind. Because these are sets, adding the same listener a second time does
     * nothing. CopyOnWriteArraySet iterates over a snapshot in insertion order, so listeners are
     * called in the order they were first registered. An add or remove made on another thread
     * while a loop runs does not disturb that loop and cannot cause a
     * ConcurrentModificationException.
     */
    final Set<ReadyListener> readyListeners = new CopyOnWriteArraySet<ReadyListener>();
    final Set<SetupErrorListener> setupErrorListeners = new CopyOnWriteArraySet<SetupErrorListener>();
    final Set<PlaylistListener> playlistListeners = new CopyOnWriteArraySet<PlaylistListener>();
    final Set<PlaylistItemListener> playlistItemListeners = new CopyOnWriteArraySet<PlaylistItemListener>();
    final Set<PlayListener> playListeners = new CopyOnWriteArraySet<PlayListener>();
    final Set<PauseListener> pauseListeners = new CopyOnWriteArraySet<PauseListener>();
    final Set<BufferListener> bufferListeners = new CopyOnWriteArraySet<BufferListener>();
    final Set<IdleListener> idleListeners = new CopyOnWriteArraySet<IdleListener>();
    final Set<ErrorListener> errorListeners = new CopyOnWriteArraySet<ErrorListener>();
    final Set<SeekListener> seekListeners = new CopyOnWriteArraySet<SeekListener>();
    final Set<TimeListener> timeListeners = new CopyOnWriteArraySet<TimeListener>();
    final Set<FullscreenListener> fullscreenListeners = new CopyOnWriteArraySet<FullscreenListener>();
    final Set<LevelsListener> levelsListeners = new CopyOnWriteArraySet<LevelsListener>();
    final Set<LevelsChangedListener> levelsChangedListeners = new CopyOnWriteArraySet<LevelsChangedListener>();
    final Set<VisualQualityListener> visualQualityListeners = new CopyOnWriteArraySet<VisualQualityListener>();
    final Set<AudioTracksListener> audioTracksListeners = new CopyOnWriteArraySet<AudioTracksListener>();
    final Set<AudioTrackChangedListener> audioTrackChangedListeners = new CopyOnWriteArraySet<AudioTrackChangedListener>();
    final Set<MuteListener> muteListeners = new CopyOnWriteArraySet<MuteListener>();
    final Set<CaptionsListListener> captionsListListeners = new CopyOnWriteArraySet<CaptionsListListener>();
    final Set<CaptionsChangedListener> captionsChangedListeners = new CopyOnWriteArraySet<CaptionsChangedListener>();
    final Set<AdClickListener> adClickListeners = new CopyOnWriteArraySet<AdClickListener>();
    final Set<AdCompleteListener> adCompleteListeners = new CopyOnWriteArraySet<AdCompleteListener>();
    final Set<AdSkippedListener> adSkippedListeners = new CopyOnWriteArraySet<AdSkippedListener>();
    final Set<AdErrorListener> adErrorListeners = new CopyOnWriteArraySet<AdErrorListener>();
    final Set<AdImpressionListener> adImpressionListeners = new CopyOnWriteArraySet<AdImpressionListener>();
    final Set<AdTimeListener> adTimeListeners = new CopyOnWriteArraySet<AdTimeListener>();
    final Set<AdBreakStartListener> adBreakStartListeners = new CopyOnWriteArraySet<AdBreakStartListener>();
    final Set<AdBreakEndListener> adBreakEndListeners = new CopyOnWriteArraySet<AdBreakEndListener>();
    final Set<AdPauseListener> adPauseListeners = new CopyOnWriteArraySet<AdPauseListener>();
    final Set<AdPlayListener> adPlayListeners = new CopyOnWriteArraySet<AdPlayListener>();
    final Set<MetaListener> metaListeners = new CopyOnWriteArraySet<MetaListener>();
    final Set<PlaylistCompleteListener> playlistCompleteListeners = new CopyOnWriteArraySet<PlaylistCompleteListener>();
    final Set<CompleteListener> completeListeners = new CopyOnWriteArraySet<CompleteListener>();
    final Set<BeforePlayListener> beforePlayListeners = new CopyOnWriteArraySet<BeforePlayListener>();
    final Set<BeforeCompleteListener> beforeCompleteListeners = new CopyOnWriteArraySet<BeforeCompleteListener>();
    final Set<FirstFrameListener> firstFrameListeners = new CopyOnWriteArraySet<FirstFrameListener>();
    final Set<SeekedListener> seekedListeners = new CopyOnWriteArraySet<SeekedListener>();
    final Set<DisplayClickListener> displayClickListeners = new CopyOnWriteArraySet<DisplayClickListener>();
    final Set<AdRequestListener> adRequestListeners = new CopyOnWriteArraySet<AdRequestListener>();
    final Set<AdStartedListener> adStartedListeners = new CopyOnWriteArraySet<AdStartedListener>();
    final Set<RelatedOpenListener> relatedOpenListeners = new CopyOnWriteArraySet<RelatedOpenListener>();
    final Set<RelatedCloseListener> relatedCloseListeners = new CopyOnWriteArraySet<RelatedCloseListener>();
    final Set<RelatedPlayListener> relatedPlayListeners = new CopyOnWriteArraySet<RelatedPlayListener>();
    final Set<AdScheduleListener> adScheduleListeners = new CopyOnWriteArraySet<AdScheduleListener>();
    final Set<ControlsListener> controlsListeners = new CopyOnWriteArraySet<ControlsListener>();
    final Set<ControlBarVisibilityListener> controlBarVisibilityListeners = new CopyOnWriteArraySet<ControlBarVisibilityListener>();
    final Set<BufferChangeListener> bufferChangeListeners = new CopyOnWriteArraySet<BufferChangeListener>();
    final Set<AdCompanionsListener> adCompanionsListeners = new CopyOnWriteArraySet<AdCompanionsListener>();
    final Set<Object> sharingOpenListeners = new CopyOnWriteArraySet<Object>();
    final Set<Object> sharingCloseListeners = new CopyOnWriteArraySet<Object>();
    final Set<Object> sharingClickListeners = new CopyOnWriteArraySet<Object>();
    final Set<PlaybackRateChangedListener> playbackRateChangedListeners = new CopyOnWriteArraySet<PlaybackRateChangedListener>();
    /**
     * Exceptions keyed by an integer identifier that an error report from JavaScript can name in
     * its exceptionIdentifier field. onError removes the matching entry rather than reading it, so
     * each stored exception is attached to at most one ErrorEvent and is not kept afterwards. This
     * is a plain HashMap, and onError reaches it from whatever thread calls into the bridge.
     */
    public final Map<Integer, Exception> exceptions = new HashMap<Integer, Exception>();
    public int nextExceptionId;
    /**
     * Every listener call goes through this Handler, so listeners run on its Looper's thread in
     * the order the events were posted. The boolean result of post is never checked. Once that
     * Looper has quit, post queues nothing and the event reaches no listener.
     */
    private final Handler handler;

    /**
     * The handler must be non-null. Every on* method calls handler.post after parsing, so a null
     * handler would throw on the JavaScript-calling thread at the first event.
     */
    public JavascriptEventBridge(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each addListener overload only adds to its matching set and returns nothing. A listener that
     * is already registered stays registered exactly once and is still notified only once per
     * event. A null argument is stored, because CopyOnWriteArraySet accepts null, and the dispatch
     * loops skip it.
     */
    @Override
    public final void addListener(AdBreakEndListener listener) {
        adBreakEndListeners.add(listener);
    }

    /**
     * Registers for display clicks. onDisplayClick notifies these listeners with a new
     * DisplayClickEvent, which carries nothing from the string that JavaScript passes in.
     */
    public final void addListener(DisplayClickListener listener) {
        displayClickListeners.add(listener);
    }

    @Override
    public final void addListener(AdCompleteListener listener) {
        adCompleteListeners.add(listener);
    }

    @Override
    public final void addListener(FullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    @Override
    public final void addListener(IdleListener listener) {
        idleListeners.add(listener);
    }

    @Override
    public final void addListener(LevelsChangedListener listener) {
        levelsChangedListeners.add(listener);
    }

    @Override
    public final void addListener(AdPauseListener listener) {
        adPauseListeners.add(listener);
    }

    @Override
    public final void addListener(LevelsListener listener) {
        levelsListeners.add(listener);
    }

    @Override
    public final void addListener(AdPlayListener listener) {
        adPlayListeners.add(listener);
    }

    @Override
    public final void addListener(MuteListener listener) {
        muteListeners.add(listener);
    }

    @Override
    public final void addListener(PauseListener listener) {
        pauseListeners.add(listener);
    }

    @Override
    public final void addListener(AdSkippedListener listener) {
        adSkippedListeners.add(listener);
    }

    @Override
    public final void addListener(PlayListener listener) {
        playListeners.add(listener);
    }

    /**
     * Listeners in this set receive the parsed playback rate as a float value from
     * onPlaybackRateChanged, not as an event object.
     */
    @Override
    public final void addListener(PlaybackRateChangedListener listener) {
        playbackRateChangedListeners.add(listener);
    }

    @Override
    public final void addListener(AdTimeListener listener) {
        adTimeListeners.add(listener);
    }

    @Override
    public final void addListener(PlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    @Override
    public final void addListener(BeforePlayListener listener) {
        beforePlayListeners.add(listener);
    }

    @Override
    public final void addListener(PlaylistListener listener) {
        playlistListeners.add(listener);
    }

    @Override
    public final void addListener(AudioTrackChangedListener listener) {
        audioTrackChangedListeners.add(listener);
    }

    /**
     * This set is fed only by onSetupError, which hands each listener the Message parsed from the
     * error string.
     */
    @Override
    public final void addListener(SetupErrorListener listener) {
        setupErrorListeners.add(listener);
    }

    @Override
    public final void addListener(AudioTracksListener listener) {
        audioTracksListeners.add(listener);
    }

    @Override
    public final void addListener(TimeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public final void addListener(BufferChangeListener listener) {
        bufferChangeListeners.add(listener);
    }

    @Override
    public final void addListener(VisualQualityListener listener) {
        visualQualityListeners.add(listener);
    }

    @Override
    public final void addListener(BufferListener listener) {
        bufferListeners.add(listener);
    }

    @Override
    public final void addListener(CaptionsChangedListener listener) {
        captionsChangedListeners.add(listener);
    }

    /**
     * Listeners in this set receive the CaptionsListEvent only after onCaptionsList has already
     * passed its captions to ResourcePreloader.preload.
     */
    @Override
    public final void addListener(CaptionsListListener listener) {
        captionsListListeners.add(listener);
    }

    /**
     * Posts an already-parsed MetadataEvent to metaListeners. onMeta parses first and then
     * delegates here, so parsing stays on the caller's thread. The event object is captured as
     * final so the Runnable can read it later, and the same instance is passed to every listener.
     */
    public final void dispatchEvent(final MetadataEvent metadataEvent) {
        handler.post(new Runnable() {

            public void run() {
                // A listener that throws ends this loop. The exception leaves run on the Handler's
                // thread, and the listeners after it do not receive this event. The same holds for
                // every dispatch loop in the class.
                for (MetaListener listener : metaListeners) {
                    // CopyOnWriteArraySet can hold a null registered through addListener. This
                    // check skips that entry instead of throwing, and every dispatch loop repeats
                    // it.
                    if (listener != null) {
                        listener.handle(metadataEvent);
                    }
                }
            }
        });
    }

    /**
     * Builds the ErrorEvent right away on the caller's thread and posts only its delivery. The
     * exception argument may be null: onError passes null when the report has no identifier or
     * when no stored exception matches it.
     */
    @Override
    public final void dispatchError(String string, final Exception exception) {
        final ErrorEvent event = new ErrorEvent(string, exception);
        handler.post(new Runnable() {

            public void run() {
                for (ErrorListener listener : errorListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the listener was registered. Since a set holds at most one copy, one
     * successful call removes it completely. If the listener is removed after an event is posted
     * but before that task runs, it does not receive the event. If it is removed while the loop is
     * running, it still receives the event that loop is delivering.
     */
    @Override
    public final boolean removeListener(ControlBarVisibilityListener listener) {
        return controlBarVisibilityListeners.remove(listener);
    }

    @Override
    public final boolean removeListener(CompleteListener listener) {
        return completeListeners.remove(listener);
    }

    /**
     * This set is fed by onControlBarVisibilityChanged, which receives a plain boolean from
     * JavaScript instead of a string to parse.
     */
    @Override
    public final void addListener(ControlBarVisibilityListener listener) {
        controlBarVisibilityListeners.add(listener);
    }

    @Override
    public final void addListener(CompleteListener listener) {
        completeListeners.add(listener);
    }

    @JavascriptInterface
    public final void onAdBreakEnd(String string) {
        final AdPlacement adPlacement = EventParser.parseAdPlacement(string);
        // The Runnable reads adBreakEndListeners when it runs, not when it is posted. A listener
        // added between this call and the task running is therefore notified, and one removed in
        // that gap is not.
        handler.post(new Runnable() {

            public void run() {
                for (AdBreakEndListener listener : adBreakEndListeners) {
                    if (listener != null) {
                        listener.handle(adPlacement);
                    }
                }
            }
        });
    }

    /**
     * Ad break starts are parsed into an AdPair. That single instance goes to every listener, so
     * any change one listener makes to it is seen by the listeners after it.
     */
    @JavascriptInterface
    public final void onAdBreakStart(String string) {
        final AdPair adPair = EventParser.parseAdPair(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdBreakStartListener listener : adBreakStartListeners) {
                    if (listener != null) {
                        listener.handle(adPair);
                    }
                }
            }
        });
    }

    /**
     * Ad clicks are parsed into a TagCreative before posting. The click itself carries no extra
     * logic here: the bridge only converts the string and relays it to adClickListeners.
     */
    @JavascriptInterface
    public final void onAdClick(String string) {
        final TagCreative event = EventParser.parseTagCreative(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdClickListener listener : adClickListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Companion data for an ad arrives as a string and is parsed into a CompanionList. That object
     * is what AdCompanionsListener handlers receive.
     */
    @JavascriptInterface
    public final void onAdCompanions(String string) {
        final CompanionList event = EventParser.parseCompanions(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdCompanionsListener listener : adCompanionsListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad completion is parsed into a CreativeTag. Unlike the non-ad onComplete, which ignores its
     * argument, this event keeps the data JavaScript sends.
     */
    @JavascriptInterface
    public final void onAdComplete(String string) {
        final CreativeTag creativeTag = EventParser.parseCreativeTag(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdCompleteListener listener : adCompleteListeners) {
                    if (listener != null) {
                        listener.handle(creativeTag);
                    }
                }
            }
        });
    }

    /**
     * Ad errors go to their own adErrorListeners set as a parsed TagMessage. They do not pass
     * through dispatchError or the exceptions map, so no stored Exception is ever attached to an
     * ad error.
     */
    @JavascriptInterface
    public final void onAdError(String string) {
        final TagMessage event = EventParser.parseTagMessage(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdErrorListener listener : adErrorListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad impressions are parsed into AdDetails on the calling thread, then relayed in registration
     * order.
     */
    @JavascriptInterface
    public final void onAdImpression(String string) {
        final AdDetails adDetails = EventParser.parseAdDetails(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdImpressionListener listener : adImpressionListeners) {
                    if (listener != null) {
                        listener.handle(adDetails);
                    }
                }
            }
        });
    }

    /**
     * Ad pauses are parsed with parseStateTransition into a StateTransition and relayed to
     * adPauseListeners.
     */
    @JavascriptInterface
    public final void onAdPause(String string) {
        final StateTransition event = EventParser.parseStateTransition(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdPauseListener listener : adPauseListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad plays are parsed with parseStateChangeEvent, which returns a different event type from
     * the one onAdPause uses for ad pauses.
     */
    @JavascriptInterface
    public final void onAdPlay(String string) {
        final StateChangeEvent event = EventParser.parseStateChangeEvent(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdPlayListener listener : adPlayListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad requests are parsed into an OffsetRecord and relayed unchanged to adRequestListeners.
     */
    @JavascriptInterface
    public final void onAdRequest(String string) {
        final OffsetRecord event = EventParser.parseOffsetRecord(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdRequestListener listener : adRequestListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The ad schedule is parsed into an AdBreakList, one object for the whole schedule, and
     * relayed to adScheduleListeners.
     */
    @JavascriptInterface
    public final void onAdSchedule(String string) {
        final AdBreakList event = EventParser.parseAdBreakList(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdScheduleListener listener : adScheduleListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Skipped ads are parsed into a CreativeRecord and relayed to adSkippedListeners.
     */
    @JavascriptInterface
    public final void onAdSkipped(String string) {
        final CreativeRecord event = EventParser.parseCreativeRecord(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdSkippedListener listener : adSkippedListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad starts are parsed into a TagCreativeType and relayed to adStartedListeners.
     */
    @JavascriptInterface
    public final void onAdStarted(String string) {
        final TagCreativeType event = EventParser.parseTagCreativeType(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdStartedListener listener : adStartedListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Ad time updates are parsed into an AdProgress. Each call posts its own task, so listeners
     * receive the updates in the order JavaScript reported them.
     */
    @JavascriptInterface
    public final void onAdTime(String string) {
        final AdProgress event = EventParser.parseAdProgress(string);
        handler.post(new Runnable() {
            public void run() {
                for (AdTimeListener listener : adTimeListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The audio track change is parsed with parseCurrentTrack into a CurrentTrackEvent.
     */
    @JavascriptInterface
    public final void onAudioTrackChanged(String string) {
        final CurrentTrackEvent event = EventParser.parseCurrentTrack(string);
        handler.post(new Runnable() {
            public void run() {
                for (AudioTrackChangedListener listener : audioTrackChangedListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The available audio tracks are parsed with parseTrackList into a TrackListEvent.
     */
    @JavascriptInterface
    public final void onAudioTracks(String string) {
        final TrackListEvent event = EventParser.parseTrackList(string);
        handler.post(new Runnable() {
            public void run() {
                for (AudioTracksListener listener : audioTracksListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The string argument is ignored. Each call creates a new BeforeCompleteEvent, so listeners
     * learn only that the event happened, not any data sent with it.
     */
    @JavascriptInterface
    public final void onBeforeComplete(String string) {
        final BeforeCompleteEvent event = new BeforeCompleteEvent();
        handler.post(new Runnable() {
            public void run() {
                for (BeforeCompleteListener listener : beforeCompleteListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * As with onBeforeComplete, the argument is ignored and a new empty BeforePlayEvent is made
     * for each call.
     */
    @JavascriptInterface
    public final void onBeforePlay(String string) {
        final BeforePlayEvent beforePlayEvent = new BeforePlayEvent();
        handler.post(new Runnable() {
            public void run() {
                for (BeforePlayListener listener : beforePlayListeners) {
                    if (listener != null) {
                        listener.handle(beforePlayEvent);
                    }
                }
            }
        });
    }

    /**
     * Buffering is parsed with parseStateReport, which yields an OldStateEvent. These listeners
     * are separate from bufferChangeListeners, which onBufferChange feeds with a BufferState.
     */
    @JavascriptInterface
    public final void onBuffer(String string) {
        final OldStateEvent event = EventParser.parseStateReport(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BufferListener listener : bufferListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Buffer level changes are parsed into a BufferState and relayed to bufferChangeListeners.
     */
    @JavascriptInterface
    public final void onBufferChange(String string) {
        final BufferState event = EventParser.parseBufferState(string);
        handler.post(new Runnable() {
            public void run() {
                for (BufferChangeListener listener : bufferChangeListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * A caption track change is parsed with parseTrack into a TrackEvent.
     */
    @JavascriptInterface
    public final void onCaptionsChanged(String string) {
        final TrackEvent event = EventParser.parseTrack(string);
        handler.post(new Runnable() {
            public void run() {
                for (CaptionsChangedListener listener : captionsChangedListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Captions take a different path from most events. CaptionsOption.parseList builds the list
     * and the event is wrapped here, without EventParser. The captions are then handed to
     * ResourcePreloader.preload on this thread before the event is posted.
     */
    @JavascriptInterface
    public final void onCaptionsList(String string) {
        final List<CaptionsOption> captionsOptions = CaptionsOption.parseList(string);
        final CaptionsListEvent captionsEvent = new CaptionsListEvent(captionsOptions);
        // The null check lets a list that parsed to nothing still be dispatched. In that case only
        // the preload step is skipped, and listeners receive an event whose captions are null.
        if (captionsEvent.getCaptions() != null) ResourcePreloader.preload(captionsEvent.getCaptions());
        handler.post(new Runnable() {
            public void run() {
                for (CaptionsListListener listener : captionsListListeners) {
                    if (listener != null) {
                        listener.handle(captionsEvent);
                    }
                }
            }
        });
    }

    /**
     * The parameter is ignored and each call builds an empty CompleteEvent. Listeners receive no
     * data from JavaScript for this event.
     */
    @JavascriptInterface
    public final void onComplete(String completeEvent) {
        final CompleteEvent event = new CompleteEvent();
        handler.post(new Runnable() {
            public void run() {
                for (CompleteListener listener : completeListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The WebView bridge converts a JavaScript boolean straight to this boolean, so nothing is
     * parsed. The value is wrapped in a ControlBarVisibilityEvent before posting.
     */
    @JavascriptInterface
    public final void onControlBarVisibilityChanged(boolean bl) {
        final ControlBarVisibilityEvent visibilityEvent = new ControlBarVisibilityEvent(bl);
        handler.post(new Runnable() {
            public void run() {
                for (ControlBarVisibilityListener listener : controlBarVisibilityListeners) {
                    if (listener != null) {
                        listener.handle(visibilityEvent);
                    }
                }
            }
        });

    }

    /**
     * Controls state is parsed into a ControlsEvent and relayed to controlsListeners.
     */
    @JavascriptInterface
    public final void onControls(String string) {
        final ControlsEvent parseControls = EventParser.parseControls(string);
        handler.post(new Runnable() {
            public void run() {
                for (ControlsListener listener : controlsListeners) {
                    if (listener != null) {
                        listener.handle(parseControls);
                    }
                }
            }
        });
    }

    /**
     * The argument is ignored and a new DisplayClickEvent is created for each click.
     */
    @JavascriptInterface
    public final void onDisplayClick(String string) {
        final DisplayClickEvent display = new DisplayClickEvent();
        handler.post(new Runnable() {
            public void run() {
                for (DisplayClickListener listener : displayClickListeners) {
                    if (listener != null) {
                        listener.handle(display);
                    }
                }
            }
        });
    }

    /**
     * Expects a JSON object that may carry "message" and "exceptionIdentifier". Example:
     * {"message":"Load failed","exceptionIdentifier":3} while exceptions holds key 3 removes that
     * entry and dispatches ErrorEvent("Load failed", thatException). The same report sent again
     * finds no key 3 and dispatches with a null exception. {"message":"x"} defaults the id to -1,
     * leaves the map untouched and dispatches with a null exception.
     */
    @JavascriptInterface
    public final void onError(String string) {
        try {
            JSONObject json = new JSONObject(string);
            // A report without a message still produces an error, with an empty string as its
            // message.
            String msg = json.optString("message", "");
            int id = json.optInt("exceptionIdentifier", -1);
            // The value -1 stands for "no identifier", so a report that really carries -1 never
            // reaches the map. remove(id) autoboxes the int to an Integer to match the map's keys,
            // and it returns null when no entry matches.
            Exception exception = id == -1 ? null : exceptions.remove(id);
            dispatchError(msg, exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first-frame report is parsed into a LoadTimeEvent and relayed to firstFrameListeners.
     */
    @JavascriptInterface
    public final void onFirstFrame(String string) {
        final LoadTimeEvent event = EventParser.parseLoadTime(string);
        handler.post(new Runnable() {
            public void run() {
                for (FirstFrameListener listener : firstFrameListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The fullscreen change is parsed with parseFullscreen, and that one FullscreenEvent instance
     * is shared by all fullscreenListeners.
     */
    @JavascriptInterface
    public final void onFullscreen(String string) {
        final FullscreenEvent copyOnWriteArraySet = EventParser.parseFullscreen(string);
        handler.post(new Runnable() {
            public void run() {
                for (FullscreenListener listener : fullscreenListeners) {
                    if (listener != null) {
                        listener.handle(copyOnWriteArraySet);
                    }
                }
            }
        });
    }

    /**
     * The idle state is parsed with parseStateNotice into a StateNotice.
     */
    @JavascriptInterface
    public final void onIdle(String string) {
        final StateNotice stateNotice = EventParser.parseStateNotice(string);
        handler.post(new Runnable() {
            public void run() {
                for (IdleListener listener : idleListeners) {
                    if (listener != null) {
                        listener.handle(stateNotice);
                    }
                }
            }
        });
    }

    /**
     * The available quality levels are parsed with parseLabels into a LabelList. onLevelsChanged
     * reports a change of the selected level separately.
     */
    @JavascriptInterface
    public final void onLevels(String string) {
        final LabelList event = EventParser.parseLabels(string);
        handler.post(new Runnable() {
            public void run() {
                for (LevelsListener listener : levelsListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * A change of level is parsed with parseQuality into a QualityEvent. onVisualQuality uses a
     * different parser and a different listener set.
     */
    @JavascriptInterface
    public final void onLevelsChanged(String quality) {
        final QualityEvent event = EventParser.parseQuality(quality);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LevelsChangedListener listener : levelsChangedListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Parses on the calling thread and then reuses dispatchEvent, so this is the only on* method
     * whose posting is done by another public method of the class.
     */
    @JavascriptInterface
    public final void onMeta(String string) {
        final MetadataEvent metadataEvent = EventParser.parseMetadata(string);
        dispatchEvent(metadataEvent);
    }

    /**
     * The mute change is parsed into a MuteEvent and relayed to muteListeners.
     */
    @JavascriptInterface
    public final void onMute(String string) {
        final MuteEvent event = EventParser.parseMute(string);
        handler.post(new Runnable() {
            public void run() {
                for (MuteListener listener : muteListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * A pause is parsed with parseNewStateEvent, which yields a NewStateEvent.
     */
    @JavascriptInterface
    public final void onPause(String string) {
        final NewStateEvent event = EventParser.parseNewStateEvent(string);
        handler.post(new Runnable() {
            public void run() {
                for (PauseListener listener : pauseListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * A play is parsed with parseOldStateEvent, which yields a StateEvent. This differs from the
     * parser onPause uses.
     */
    @JavascriptInterface
    public final void onPlay(String string) {
        final StateEvent oldStateEvent = EventParser.parseOldStateEvent(string);
        handler.post(new Runnable() {
            public void run() {
                for (PlayListener listener : playListeners) {
                    if (listener != null) {
                        listener.handle(oldStateEvent);
                    }
                }
            }
        });

    }

    /**
     * The rate arrives as a string and is parsed to a primitive float. That value is captured for
     * the Runnable and passed as it is to every listener, with no event object around it.
     */
    @JavascriptInterface
    public final void onPlaybackRateChanged(String string) {
        final float parsePlaybackRate = EventParser.parsePlaybackRate(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlaybackRateChangedListener listener : playbackRateChangedListeners) {
                    if (listener != null) {
                        listener.handle(parsePlaybackRate);
                    }
                }
            }
        });
    }

    /**
     * PlaylistItem.parseList builds the items directly, without EventParser. Each item then goes
     * through ResourcePreloader.preload on the calling thread, in list order, before the
     * PlaylistEvent is posted.
     */
    @JavascriptInterface
    public final void onPlaylist(String string) {
        final List<PlaylistItem> playlistItemArray = PlaylistItem.parseList(string);
        final PlaylistEvent event = new PlaylistEvent(playlistItemArray);
        for (PlaylistItem playlistItem : event.getItems()) {
            ResourcePreloader.preload(playlistItem);
        }
        handler.post(new Runnable() {
            public void run() {
                for (PlaylistListener listener : playlistListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });

    }

    /**
     * The argument is ignored and an empty PlaylistCompleteEvent is created for each call.
     */
    @JavascriptInterface
    public final void onPlaylistComplete(String string) {
        final PlaylistCompleteEvent event = new PlaylistCompleteEvent();
        handler.post(new Runnable() {
            public void run() {
                for (PlaylistCompleteListener listener : playlistCompleteListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The index and item are parsed into an IndexItem. Only its single item is preloaded before
     * posting, unlike onPlaylist, which preloads every item in the list.
     */
    @JavascriptInterface
    public final void onPlaylistItem(String string) {
        final IndexItem event = EventParser.parseIndexItem(string);
        ResourcePreloader.preload(event.getItem());
        handler.post(new Runnable() {
            public void run() {
                for (PlaylistItemListener listener : playlistItemListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Readiness is parsed with parseSetupTime into a SetupTime and relayed to readyListeners.
     */
    @JavascriptInterface
    public final void onReady(String string) {
        final SetupTime event = EventParser.parseSetupTime(string);
        handler.post(new Runnable() {
            public void run() {
                for (ReadyListener listener : readyListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Closing the related panel is parsed with parseMethodRequest into a MethodRequest.
     */
    @JavascriptInterface
    public final void onRelatedClose(String string) {
        final MethodRequest event = EventParser.parseMethodRequest(string);
        handler.post(new Runnable() {
            public void run() {
                for (RelatedCloseListener listener : relatedCloseListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Opening the related panel is parsed into PlaylistItems. Unlike onPlaylist, these items are
     * not preloaded before dispatch.
     */
    @JavascriptInterface
    public final void onRelatedOpen(String string) {
        final PlaylistItems event = EventParser.parsePlaylistItems(string);
        handler.post(new Runnable() {
            public void run() {
                for (RelatedOpenListener listener : relatedOpenListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * Playing a related item is parsed with parseItemSelection into an ItemSelection.
     */
    @JavascriptInterface
    public final void onRelatedPlay(String string) {
        final ItemSelection event = EventParser.parseItemSelection(string);
        handler.post(new Runnable() {
            public void run() {
                for (RelatedPlayListener listener : relatedPlayListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * A seek request is parsed into a PositionOffset. onSeeked reports the end of the seek
     * separately, with a Position.
     */
    @JavascriptInterface
    public final void onSeek(String string) {
        final PositionOffset event = EventParser.parsePositionOffset(string);
        handler.post(new Runnable() {
            public void run() {
                for (SeekListener listener : seekListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The finished seek is parsed into a Position and relayed to seekedListeners.
     */
    @JavascriptInterface
    public final void onSeeked(String string) {
        final Position seekedEvent = EventParser.parsePosition(string);
        handler.post(new Runnable() {
            public void run() {
                for (SeekedListener listener : seekedListeners) {
                    if (listener != null) {
                        listener.handle(seekedEvent);
                    }
                }
            }
        });
    }

    /**
     * Setup failures are parsed into a Message and go only to setupErrorListeners. They do not
     * pass through onError or the exceptions map.
     */
    @JavascriptInterface
    public final void onSetupError(String string) {
        final Message event = EventParser.parseMessage(string);
        handler.post(new Runnable() {
            public void run() {
                for (SetupErrorListener listener : setupErrorListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public final void onSharingClick(String string) {
        final MethodResponse share = EventParser.parseMethodResponse(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sharing listeners are iterated but not notified.
                for (Object listener : sharingClickListeners) {}
            }
        });
    }

    @JavascriptInterface
    public final void onSharingClose(String string) {
        final SharingCloseEvent shareClose = new SharingCloseEvent();
        handler.post(new Runnable() {
            public void run() {
                for (Object listener: sharingCloseListeners) {}
            }
        });
    }

    @JavascriptInterface
    public final void onSharingOpen(String string) {
        final SharingOpenEvent closeListener = new SharingOpenEvent();
        handler.post(new Runnable() {
            public void run() {
                for (Object listener : sharingOpenListeners) {}
            }
        });
    }

    /**
     * Playback time is parsed into a PositionDuration. Each report posts its own task, so
     * timeListeners receive the reports in the order they arrived.
     */
    @JavascriptInterface
    public final void onTime(String string) {
        final PositionDuration event = EventParser.parsePositionDuration(string);
        handler.post(new Runnable() {
            public void run() {
                for (TimeListener listener : timeListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }

    /**
     * The visual quality change is parsed with parseQualityChange into a QualityChangeEvent and
     * relayed to visualQualityListeners.
     */
    @JavascriptInterface
    public final void onVisualQuality(String string) {
        final QualityChangeEvent event = EventParser.parseQualityChange(string);
        handler.post(new Runnable() {
            public void run() {
                for (VisualQualityListener listener : visualQualityListeners) {
                    if (listener != null) {
                        listener.handle(event);
                    }
                }
            }
        });
    }
}
