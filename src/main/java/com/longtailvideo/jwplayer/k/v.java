/*
 * Connects the player page in a WebView with native playback, ads, casting and network state. The
 * constructor makes this object the callback for the network monitor, cast session, callback
 * holder, player, JS bridge, safe-region bridge and provider registry. It then selects the cast or
 * local provider and loads the playlist if that already has items. Loading a config through a(d_2)
 * tears down any IMA or FreeWheel controller, rebuilds ad support, prefetches images and captions,
 * and hands a setup script to the w script host. The page reports readiness through c(), which
 * flushes queued scripts, and a license arrives through a(c_2), which can start a deferred license
 * task. Native playback events go back to the page through the g_2 sender B.
 */
package com.longtailvideo.jwplayer.k;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.j.d_2;
import com.longtailvideo.jwplayer.javascript.b;
import com.longtailvideo.jwplayer.playback.control.f_2;
import com.longtailvideo.jwplayer.media.ads.ImaAdvertising;
import com.longtailvideo.jwplayer.media.ads.ImaVMAPAdvertising;
import com.longtailvideo.jwplayer.callbacks.m0;
import com.longtailvideo.jwplayer.n.j0;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class v implements com.longtailvideo.jwplayer.g.a.a_2, b.a, r, com.longtailvideo.jwplayer.n.a1.p_2, m0 {
    private final JWPlayerView b_3;
    public final WebView e;
    public final com.longtailvideo.jwplayer.f.a k;
    public final com.longtailvideo.jwplayer.q.c_2 j;
    public com.longtailvideo.jwplayer.k.h.c_2 s;
    public FwController h;
    public com.longtailvideo.jwplayer.f.j_2 q;
    public com.longtailvideo.jwplayer.c.e_2 g;
    public com.longtailvideo.jwplayer.player.j_2 r;
    public d_2 f;
    public com.longtailvideo.jwplayer.k.b.e_2 d;
    public CastManager x;
    public final Context a;
    public com.longtailvideo.jwplayer.cast.a m;
    private final w z;
    public f_2 n;
    public final p_2 i;
    public boolean C;
    /**
     * FIFO of safe-region callbacks; a(q_2) appends one per request and b(String) completes the
     * oldest when the page answers.
     */
    private final LinkedList<q_2> p = new LinkedList<>();
    /**
     * Whether ads may be set up; c(boolean) sets it, and the IMA and FreeWheel paths skip setup
     * while it is false.
     */
    private boolean u = true;
    private com.longtailvideo.jwplayer.f.c_2 y;
    private com.longtailvideo.jwplayer.d.a o;
    private final Handler c;
    private final com.longtailvideo.jwplayer.f.l_2 l;
    private final g_2 B;
    /**
     * Set when n() finds no license API yet, so a(c_2) starts the license task once the API
     * arrives.
     */
    private boolean w;
    /**
     * Set once c(boolean) has run; after that n() no longer starts the license task.
     */
    private boolean v;
    public final n_2 A;
    /**
     * Extra script appended after the setup call in every a(d_2).
     */
    private String t;

    public v(Context context, JWPlayerView jwPlayerView, WebView webView,
                        com.longtailvideo.jwplayer.k.b.e_2 playerModel, p_2 playbackState,
                        com.longtailvideo.jwplayer.q.c_2 deviceInfo, d_2 playlist,
                        com.longtailvideo.jwplayer.f.a configSerializer, com.longtailvideo.jwplayer.d.a storage,
                        com.longtailvideo.jwplayer.k.h.c_2 eventListeners,
                        com.longtailvideo.jwplayer.f.l_2 networkMonitor, com.longtailvideo.jwplayer.cast.a castSession,
                        e_2 callbackHolder, com.longtailvideo.jwplayer.player.j_2 player, f_2 providerRegistry,
                        String extraScript, b jsBridge, com.longtailvideo.jwplayer.k.b.c_2 safeRegionBridge,
                        com.longtailvideo.jwplayer.f.c_2 analytics) {
        this.a = context;
        this.b_3 = jwPlayerView;
        this.e = webView;
        this.d = playerModel;
        this.i = playbackState;
        this.j = deviceInfo;
        this.f = playlist;
        this.k = configSerializer;
        this.o = storage;
        this.s = eventListeners;
        this.l = networkMonitor;
        this.m = castSession;
        this.r = player;
        this.n = providerRegistry;
        this.t = extraScript;
        this.y = analytics;
        // Main-thread handler, passed to the IMA controller when a playlist with IMA ads is
        // loaded.
        this.c = new Handler(Looper.getMainLooper());
        this.z = new w(context, webView);
        this.A = new u(z, new t(z));
        this.B = new g_2(A);
        // Each collaborator below gets this object as its callback before any provider or playlist
        // work starts, so early events have a receiver.
        networkMonitor.a = this;
        if (castSession != null) {
            castSession.b = this;
        }
        callbackHolder.a = this;
        player.a(this);
        jsBridge.b_3 = this;
        safeRegionBridge.b = this;
        providerRegistry.a(this);
        // Cast is chosen only when the feature flag is on and CastManager is initialized and
        // already connected; otherwise playback starts on the local provider.
        boolean castEnabled = com.longtailvideo.jwplayer.m.j_2.CHROMECAST.a(false) && CastManager.isInitialized()
                && CastManager.getInstance().isConnected();
        b(castEnabled ? com.longtailvideo.jwplayer.k.d.g_2.CAST_PROVIDER
                : com.longtailvideo.jwplayer.k.d.g_2.PLAYER_PROVIDER);
        playerModel.a((com.longtailvideo.jwplayer.n.a1.p_2) this);
        playerModel.a((m0) this);
        // A config with neither f() nor j() set is not loaded here and waits for an explicit
        // a(d_2).
        if (playlist.f() != null || playlist.j() != null) {
            a(playlist);
        }
    }

    /**
     * Sets up IMA only when the IMA feature flag is on, n.a() is false and ads are enabled (u).
     * Either way the playlist gets copies of the items with b cleared to null, and null items pass
     * null on to f.a.
     */
    private void a(d_2 playerConfig, List<com.longtailvideo.jwplayer.s.g.d_2> items) {
        if (com.longtailvideo.jwplayer.m.j_2.IMA.a(true) && !n.a() && u) {
            j();
            g.a(playerConfig.b(), items, c);
            n();
        }
        LinkedList<com.longtailvideo.jwplayer.s.g.d_2> list = null;
        if (items != null) {
            list = new LinkedList<>();
            for (com.longtailvideo.jwplayer.s.g.d_2 item : items) {
                com.longtailvideo.jwplayer.s.g.d_2 item2 = new com.longtailvideo.jwplayer.s.g.d_2(item);
                item2.b((List) null);
                list.add(item2);
            }
        }
        f.a(list);
    }

    /**
     * Without a license object the script goes to the host's j_2 queue. Once one exists it runs
     * with force set and without queueing.
     */
    private void a(String script, com.longtailvideo.jwplayer.r.b.d_2... items) {
        w scriptHost = this.z;
        if (scriptHost.e == null) {
            scriptHost.a(script, items);
        } else {
            scriptHost.a(script, true, false, items);
        }
    }

    /**
     * Builds a FreeWheel controller under the same three conditions as IMA and links it to the
     * local provider controller through its r field. The cast is valid because callers reach this
     * only when i() confirmed the advertising type.
     */
    private void b(d_2 playerConfig) {
        if (com.longtailvideo.jwplayer.m.j_2.FREEWHEEL.a(true) && !n.a() && u) {
            com.longtailvideo.jwplayer.p.a.a.a settings = (com.longtailvideo.jwplayer.p.a.a.a) playerConfig.b();
            com.longtailvideo.jwplayer.k.d.c_2 controller = g();
            h = new FwController(settings, b_3, this, d, controller, r);
            controller.r = h;
        }
    }

    /**
     * Takes the SDK settings from ImaAdvertising or ImaVMAPAdvertising if present, else creates
     * defaults; in every case ad breaks are set to play automatically.
     */
    private static ImaSdkSettings c(d_2 playerConfig) {
        com.longtailvideo.jwplayer.s.b.i_2 advertisingConfig = playerConfig.b();
        ImaSdkSettings settings = null;
        if (advertisingConfig != null) {
            if ((Object) advertisingConfig instanceof ImaAdvertising) {
                settings = ((ImaAdvertising) (Object) advertisingConfig).getImaSdkSettings();
            } else if ((Object) advertisingConfig instanceof ImaVMAPAdvertising) {
                settings = ((ImaVMAPAdvertising) (Object) advertisingConfig).getImaSdkSettings();
            }
        }
        if (settings == null) {
            settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        }
        settings.setAutoPlayAdBreaks(true);
        return settings;
    }

    /**
     * Passes each playlist item's caption file to the listeners when g_2.a accepts its URL; items
     * or caption lists that are null are skipped.
     */
    private void d(d_2 playerConfig) {
        if (playerConfig.j() != null) {
            for (com.longtailvideo.jwplayer.s.g.d_2 item : playerConfig.j()) {
                if (item.i() != null) {
                    for (com.longtailvideo.jwplayer.s.d.a captions : item.i()) {
                        if (com.longtailvideo.jwplayer.m.g_2.a(captions.b())) {
                            s.a(captions.b());
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-null, non-empty caption URL from h() is passed on only if g_2.a accepts it.
     */
    private void e(d_2 playerConfig) {
        com.longtailvideo.jwplayer.j.b captions = playerConfig.h();
        String captionUrl = null;
        if (captions != null) {
            captionUrl = captions.b();
        }
        if (captionUrl != null && !captionUrl.isEmpty() && com.longtailvideo.jwplayer.m.g_2.a(captionUrl)) {
            s.a(captionUrl);
        }
    }

    /**
     * Logo first, then each item's poster image, each filtered by g_2.a before reaching the
     * listeners.
     */
    private void f(d_2 playerConfig) {
        String logo = playerConfig.g();
        if (logo != null) {
            if (com.longtailvideo.jwplayer.m.g_2.a(logo)) {
                s.a(logo);
            }
        }
        if (playerConfig.j() != null) {
            for (com.longtailvideo.jwplayer.s.g.d_2 item : playerConfig.j()) {
                String posterImage = item.e();
                if (posterImage != null) {
                    if (com.longtailvideo.jwplayer.m.g_2.a(posterImage)) {
                        s.a(posterImage);
                    }
                }
            }
        }
    }

    /**
     * Advertising value from k() is passed on under the same g_2.a check.
     */
    private void g(d_2 playerConfig) {
        com.longtailvideo.jwplayer.j.g_2 advertising = playerConfig.k();
        String cache = null;
        if (advertising != null) {
            cache = advertising.b();
        }
        if (cache != null) {
            if (com.longtailvideo.jwplayer.m.g_2.a(cache)) {
                s.a(cache);
            }
        }
    }

    /**
     * Runs all four prefetch passes in a fixed order: playlist captions, config captions, images,
     * advertising.
     */
    private void h(d_2 playerConfig) {
        d(playerConfig);
        e(playerConfig);
        f(playerConfig);
        g(playerConfig);
    }

    /**
     * Gives the IMA controller first claim: if it exists and b() is true, d() is called on it and
     * true is returned, so the caller skips its page call.
     */
    private boolean h() {
        if (g != null && g.b()) {
            g.d();
            return true;
        }
        return false;
    }

    /**
     * True only when the advertising object is the p.a.a.a type and e() reports FW.
     */
    private static boolean i(d_2 playerConfig) {
        com.longtailvideo.jwplayer.s.b.i_2 advertising = playerConfig.b();
        return advertising instanceof com.longtailvideo.jwplayer.p.a.a.a
                && advertising.e() == com.longtailvideo.jwplayer.s.b.f_2.FW;
    }

    /**
     * Builds the IMA controller from the current config f and registers it on the local provider
     * controller's q field.
     */
    private void j() {
        com.longtailvideo.jwplayer.k.d.c_2 controller = g();
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings imaSettings = c(f);
        com.longtailvideo.jwplayer.c.d_2 adProvider = new com.longtailvideo.jwplayer.c.d_2(r);
        com.longtailvideo.jwplayer.c.j_2 videoPlayerProvider = new com.longtailvideo.jwplayer.c.j_2(b_3);
        g = new com.longtailvideo.jwplayer.c.e_2(a, sdkFactory, imaSettings, adProvider, b_3, videoPlayerProvider,
                controller, r, i, this, d, y);
        controller.q = g;
    }

    /**
     * The provider link is cleared before the controller is destroyed, so the provider never holds
     * a destroyed controller.
     */
    private void k() {
        com.longtailvideo.jwplayer.k.d.c_2 controller = g();
        controller.q = null;
        if (g != null) {
            g.e();
            g = null;
        }
    }

    /**
     * Same order for FreeWheel: unlink from the provider's r field, then destroy.
     */
    private void l() {
        com.longtailvideo.jwplayer.k.d.c_2 controller = g();
        controller.r = null;
        if (h != null) {
            h.destroy();
            h = null;
        }
    }

    /**
     * Switches playback to cast. If the cast provider has no id it copies the local provider's id,
     * tells the page the cast state, turns off the three A flags, starts the cast provider and
     * tears down both ad controllers.
     */
    private void m() {
        com.longtailvideo.jwplayer.k.d.a castProvider = n.a(com.longtailvideo.jwplayer.k.d.g_2.CAST_PROVIDER);
        if (castProvider == null) {
            throw new IllegalStateException("CastManager has not been initialized in the correct way! Please see the developer guide on how to initialize the CastManager.");
        } else {
            if (castProvider.e() == null) {
                castProvider.setProviderId(n.a(com.longtailvideo.jwplayer.k.d.g_2.PLAYER_PROVIDER).e());
            }
            f();
            A.a(false);
            A.b(false);
            A.c(false);
            ((com.longtailvideo.jwplayer.h.a) castProvider).a();
            k();
            l();
        }
    }

    /**
     * Starts the license task when a license API exists and c(boolean) has not run. If the API is
     * still missing it sets w so a(c_2) starts the task later. With an API and v set, nothing
     * happens.
     */
    private void n() {
        com.longtailvideo.jwplayer.r.c_2 licenseApi = z.e;
        if (licenseApi != null && !v) {
            new com.longtailvideo.jwplayer.g.a(this, licenseApi.b).execute(new Void[0]);
            return;
        }
        if (licenseApi == null) {
            w = true;
        }
    }

    @Override
    public final com.longtailvideo.jwplayer.k.b.d_2 a() {
        return this.d;
    }

    @Override
    public final com.longtailvideo.jwplayer.k.d.a a(com.longtailvideo.jwplayer.k.d.g_2 providerType) {
        return this.n.a(providerType);
    }

    /**
     * Loads a new config. The commands are derived before any state changes, and z.f is reset so
     * scripts queue until the page calls c() again. Playback is then stopped and reset, and old ad
     * controllers are removed before the new path is chosen: IMA, FreeWheel, or plain items.
     */
    public final void a(d_2 playerConfig) {
        com.longtailvideo.jwplayer.r.b.d_2[] commands = com.longtailvideo.jwplayer.r.b.b.a(playerConfig);
        this.e(true);
        z.f = false;
        this.f = playerConfig;
        this.i.a_4 = playerConfig;
        this.n.stop();
        this.i.a();
        if (this.g != null) {
            this.k();
        }
        if (this.h != null) {
            this.l();
        }
        List<com.longtailvideo.jwplayer.s.g.d_2> items = com.longtailvideo.jwplayer.s.g.d_2.c(playerConfig.j());
        if (com.longtailvideo.jwplayer.g.c_2.a(this.f, com.longtailvideo.jwplayer.s.b.f_2.IMA)) {
            this.a(playerConfig, items);
        } else if (i(this.f)) {
            this.b(playerConfig);
        } else {
            this.f.a(items);
        }
        // Storage receives the config only on API 19 and above, and only when a storage object was
        // given.
        if (Build.VERSION.SDK_INT >= 19) {
            if (o != null) {
                o.a(playerConfig);
            }
        }
        this.n.a(playerConfig);
        this.h(this.f);
        com.longtailvideo.jwplayer.m.l_2.a(this.f);
        // Final script is setup with the serialized config, then t, then the control-bar callback
        // registration, sent together with the derived commands.
        String source = "playerInstance.setup(" + this.f.a(k) + ");";
        source = source + this.t;
        source = source + "controlBarVisibilityController.registerControlBarVisibilityCallback();";
        this.a(source, commands);
    }

    public final void a(com.longtailvideo.jwplayer.k.h.c_2.a listener) {
        this.s.b.add(listener);
    }

    /**
     * Queues the callback before asking the page, so the reply in b(String) always finds a waiter.
     */
    @Override
    public final void a(q_2 callback) {
        this.p.add(callback);
        String getSafeRegion = "SafeRegionHandler.onSafeRegion(JSON.stringify(playerInstance.getSafeRegion()));";
        com.longtailvideo.jwplayer.m.o_2.a(e, getSafeRegion);
    }

    @Override
    public final void a(j0 event) {
    }

    @Override
    public final void a(com.longtailvideo.jwplayer.n.r event) {
    }

    /**
     * Stores the license on the script host, starts a deferred license task, and replays the
     * single pending entry c of the queue without force. It then bumps the cast UI counter when
     * Chromecast is enabled and initialized, and logs console notices.
     */
    @Override
    public final void a(com.longtailvideo.jwplayer.r.c_2 licenseApi) {
        z.e = licenseApi;
        if (this.w) {
            new com.longtailvideo.jwplayer.g.a(this, licenseApi.b).execute(new Void[0]);
            this.w = false;
        }
        j_2 queue = z.a;
        i_2 pending = queue.c;
        if (pending != null) {
            queue.b.a(pending.a, pending.c, false, pending.b);
            queue.c = null;
        }
        if (com.longtailvideo.jwplayer.m.j_2.CHROMECAST.a(false)) {
            if (CastManager.isInitialized()) {
                this.x = CastManager.getInstance();
                this.x.incrementUiCounter();
            }
        }
        // Comparison uses the enum name of licenseApi.a, so only those exact three names trigger
        // the extra log.
        if (Arrays.asList(new String[]{"FREE", "PLATINUM", "PREMIUM"}).contains(licenseApi.a.name())) {
            Log.e("Important", this.a.getResources().getString(com.longtailvideo.jwplayer.b.eos_console_message));
        }
        Log.e("Important", this.a.getResources().getString(com.longtailvideo.jwplayer.b.amazon_sdk_notice));
    }

    @Override
    public final void a(String framework) {
        this.A.a().a("'mobile-sdk-lt'", framework);
    }

    @Override
    public final void a(String playerId, double seekPos) {
        this.B.a.a(g_2.a("seeked"),
                                   g_2.a(playerId),
                                   String.valueOf(seekPos));
    }

    @Override
    public final void a(String playerId, float speed) {
        this.B.a.a(g_2.a("playbackRateChanged"),
                                   g_2.a(playerId),
                                   String.valueOf(speed));
    }

    @Override
    public final void a(String playerId, String data) {
        this.B.a.a(g_2.a("metadata"),
                                   g_2.a(playerId),
                                   data);
    }

    /**
     * With a player id, an exception is stored in the model's c0 map under key b0, which then
     * increments; for example b0 = 3 sends key "3" and leaves b0 at 4. With no exception the key
     * is "-1". Without a player id, an 'error' event with the JSON-quoted message goes through A
     * instead.
     */
    @Override
    public final void a(String playerId, String message, String details, Exception exception) {
        if (playerId != null) {
            g_2 sender = this.B;
            String error = g_2.a("error");
            String player = g_2.a(playerId);
            String errMessage = g_2.a(message);
            String errDetails = g_2.a(details);
            String errKey = null;
            com.longtailvideo.jwplayer.k.b.e_2 model = this.d;
            if (exception != null) {
                model.c0.put(model.b0, exception);
                errKey = "" + model.b0++;
            } else {
                errKey = "-1";
            }
            sender.a.a(error, player, errMessage, errDetails, g_2.a(errKey));
            return;
        }
        String error = String.format("{ message: %s }", JSONObject.quote(message));
        this.A.a().a("'error'", error);
    }

    @Override
    public final void a(String playerId, JSONArray qualityList) {
        // Quality list is sent with index 0, since this callback receives no current index.
        B.a("qualityLevels", playerId, qualityList, 0);
    }

    @Override
    public final void a(String playerId, JSONArray captionsList, int captionsIndex) {
        B.a("subtitlesTrackChanged", playerId, captionsList, captionsIndex);
    }

    /**
     * Updates the config and playback state before d(), because d() reads i.p to decide whether to
     * show controls.
     */
    @Override
    public final void a(boolean fullScreen) {
        f.a(Boolean.valueOf(fullScreen));
        i.p = fullScreen;
        d(fullScreen);
    }

    @Override
    public final com.longtailvideo.jwplayer.k.d.g_2 b() {
        return n.b;
    }

    /**
     * Local provider: the page gets the cast state, A.d() runs and the three A flags are enabled.
     * Any other type switches to cast only when the Chromecast flag is on.
     */
    public final void b(com.longtailvideo.jwplayer.k.d.g_2 providerType) {
        n.b = providerType;
        if (providerType == com.longtailvideo.jwplayer.k.d.g_2.PLAYER_PROVIDER) {
            f();
            A.d();
            A.a(true);
            A.b(true);
            A.c(true);
        } else if (com.longtailvideo.jwplayer.m.j_2.CHROMECAST.a(false)) {
            m();
        }
    }

    public final void b(com.longtailvideo.jwplayer.k.h.c_2.a listener) {
        this.s.b.remove(listener);
    }

    @Override
    public final void b(String rect) {
        // Replies that arrive with no waiting callback are ignored. On a parse failure the error
        // is logged and the callback stays queued.
        if (!this.p.isEmpty()) {
            try {
                JSONObject jsonRect = new JSONObject(rect);
                // Only y and height are passed on; x and width go unused
                float x = jsonRect.getInt("x");
                float y = jsonRect.getInt("y");
                float width = jsonRect.getInt("width");
                float height = jsonRect.getInt("height");

                // Converts dp to pixels with the screen density; at density 2, y = 10 and height =
                // 50 become 20 and 100.
                DisplayMetrics displayMetrics = this.a.getResources().getDisplayMetrics();
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, displayMetrics);
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, displayMetrics);
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
                this.p.poll().a((int) y, (int) height);
            } catch (JSONException e) {
                Log.e("SAFEREGION", "Could not parse output of getSafeRegion().");
            }
        }
    }

    @Override
    public final void b(String playerId, double duration) {
        // Start of the seekable range is always sent as "0.0".
        this.B.a.a(g_2.a("seekableRangeChanged"),
                                   g_2.a(playerId),
                                   "0.0",
                                   String.valueOf(duration));
    }

    @Override
    public final void b(String playerId, String newState) {
        this.B.a.a(g_2.a("stateChange"),
                                   g_2.a(playerId),
                                   g_2.a(newState));
    }

    @Override
    public final void b(String playerId, JSONArray audioList, int audioIndex) {
        B.a("audioTrackChanged", playerId, audioList, audioIndex);
    }

    @Override
    public final void b(boolean enabled) {
        this.A.a().c(enabled);
    }

    /**
     * Called when the page is ready: sets z.f so later scripts skip the queue, enables A via
     * b(true), and runs every queued script in order with force before clearing the queue. It
     * disables the three A flags if n.a() is true, reports connection and device data to l,
     * notifies analytics and finishes with A.b().
     */
    @Override
    public final void c() {
        z.f = true;
        b(true);
        j_2 queue = z.a;
        for (i_2 script : queue.a) {
            queue.b.a(script.a, script.c, true, script.b);
        }
        queue.a.clear();
        if (n.a()) {
            this.A.a(false);
            this.A.b(false);
            this.A.c(false);
        }

        int connectionType;
        // Activity-based display data is reported only when the context is an Activity.
        if (this.a instanceof Activity) {
            l.a(com.longtailvideo.jwplayer.m.d_2.a(com.longtailvideo.jwplayer.m.d_2.a((Activity) this.a)));
        }
        this.q = new com.longtailvideo.jwplayer.f.j_2(this.a, this.l);
        ConnectivityManager activeNetwork = (ConnectivityManager) this.a.getSystemService("connectivity");
        NetworkInfo networkInfo = activeNetwork.getActiveNetworkInfo();
        if (networkInfo == null) {
            connectionType = 0;
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    connectionType = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = 3;
                    break;
                default:
                    connectionType = 1;
                    break;
            }
        }
        // Maps the type to l.b: no network 0 → 1, other 1 → 0, mobile 2 → 3, Wi-Fi 3 → 2.
        switch (connectionType) {
            case 1:
                l.b(0);
                break;
            case 2:
                l.b(3);
                break;
            case 3:
                l.b(2);
                break;
            default:
                l.b(1);
        }
        this.l.a(n.a());
        if (this.y != null) {
            this.y.a.b("se");
        }
        this.A.b();
    }

    @Override
    public final void c(String playerId) {
        this.B.a.a(g_2.a("itemLoaded"),
                                   g_2.a(playerId));
    }

    @Override
    public final void c(String playerId, JSONArray audioList, int audioIndex) {
        B.a("audioTracks", playerId, audioList, audioIndex);
    }

    @Override
    public final void c(boolean enabled) {
        // Recording the call stops n() from starting the license task again; disabling ads also
        // destroys any IMA controller now.
        v = true;
        u = enabled;
        if (!enabled) {
            k();
        }
    }

    public final void d() {
        if (!h()) {
            this.A.a().a();
        }
    }

    @Override
    public final void d(String playerId) {
        this.B.a.a(g_2.a("exoReady"),
                                   g_2.a(playerId));
    }

    @Override
    public final void d(String playerId, JSONArray captionsList, int captionsIndex) {
        B.a("subtitlesTracks", playerId, captionsList, captionsIndex);
    }

    /**
     * Hiding is always forwarded, but showing only while playback state i.p (fullscreen) is true.
     */
    public final void d(boolean enabled) {
        if (!enabled || this.i.p) {
            this.A.a().b(enabled);
        }
    }

    // Simulates a tap on the web view
    @Override
    public final void e() {
        // Tap point is a quarter of each dimension; an 800×400 view is tapped at (200, 100), with
        // down (action 0) and up (action 1) events one millisecond apart, recycled after dispatch.
        int height = this.e.getHeight() / 4;
        int width = this.e.getWidth() / 4;
        long uptimeMillis = SystemClock.uptimeMillis();
        MotionEvent motionEventDown = MotionEvent.obtain(uptimeMillis, SystemClock.uptimeMillis(), 0, (float) width, (float) height, 0);
        MotionEvent motionEventUp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 1L, 1, (float) width, (float) height, 0);
        this.e.onTouchEvent(motionEventDown);
        this.e.onTouchEvent(motionEventUp);
        motionEventDown.recycle();
        motionEventUp.recycle();
    }

    @Override
    public final void e(String playerId, JSONArray qualityList, int qualityIndex) {
        B.a("qualityChanged", playerId, qualityList, qualityIndex);
    }

    public final void e(boolean visible) {
        // Hidden means GONE, so the view also stops taking layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.e.setVisibility(visibility);
    }

    /**
     * Sends the page a 'cast' event whose active value is n.a(), and calls A.e() only when that is
     * true.
     */
    public final void f() {
        boolean isCasting = this.n.a();
        String castString = String.format("{ active: %s }", isCasting);
        this.A.a().a("'cast'", castString);
        if (isCasting) {
            this.A.e();
        }
    }

    /**
     * Assumes the local provider registered with n is a k.d.c_2; the cast throws otherwise.
     */
    public final com.longtailvideo.jwplayer.k.d.c_2 g() {
        return (com.longtailvideo.jwplayer.k.d.c_2) n.a(com.longtailvideo.jwplayer.k.d.g_2.PLAYER_PROVIDER);
    }

    @Override
    public final d_2 i() {
        return this.f;
    }
}
