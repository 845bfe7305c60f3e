/*
 * Assembles one PlayerBridge around a WebView. create first builds the native side: a main-thread
 * Handler, the JavascriptEventBridge that receives page events and passes them to its listeners,
 * and the playback and optional cast providers registered with an SdkRouter. It then configures
 * the WebView and exposes four objects to page JavaScript under fixed names. buildEventScript
 * produces the JavaScript, passed into the PlayerBridge, that subscribes to player and plugin
 * events and calls back into those named objects, so the names bound in create must match the
 * names written into the script.
 */
package com.longtailvideo.jwplayer.webbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.CaptioningManager;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.DebugSettings;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.callbacks.listeners.PlayerEventCallback;
import com.longtailvideo.jwplayer.callbacks.listeners.PlayerStateCallback;
import com.longtailvideo.jwplayer.captions.CaptionStyleProvider;
import com.longtailvideo.jwplayer.cast.CastEventForwarder;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.cast.CastPlaybackProvider;
import com.longtailvideo.jwplayer.configuration.DeviceCapabilities;
import com.longtailvideo.jwplayer.configuration.PlaybackState;
import com.longtailvideo.jwplayer.configuration.PlayerListeners;
import com.longtailvideo.jwplayer.events.PlayerEventDispatcher;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.player.ExoPlayerProvider;
import com.longtailvideo.jwplayer.player.ExoPlayerSettings;
import com.longtailvideo.jwplayer.player.UserAgentProvider;
import com.longtailvideo.jwplayer.util.Dependency;
import com.longtailvideo.jwplayer.util.DeviceHelper;
import com.longtailvideo.jwplayer.util.WebViewLifecycleBinder;
import com.longtailvideo.jwplayer.playback.control.PlaybackController;
import com.longtailvideo.jwplayer.playback.control.ProviderType;
import com.longtailvideo.jwplayer.playback.control.SdkRouter;
import com.longtailvideo.jwplayer.javascript.JavascriptEventBridge;
import com.longtailvideo.jwplayer.javascript.JsBridge;
import com.longtailvideo.jwplayer.javascript.SafeRegionBridge;
import com.longtailvideo.jwplayer.webbridge.web.PlayerWebChromeClient;
import com.longtailvideo.jwplayer.webbridge.web.PlayerWebViewClient;

import java.util.Locale;

public final class WebPlayerSetup {
    private static String eventScript;
    /**
     * Each name becomes both a player event to subscribe to and a handler method name, for example
     * 'adBreakStart' calls WebPlayerEventHandler.onAdBreakStart.
     */
    private static final String[] eventNames = {"ready", "setupError", "playlist", "playlistItem", "playlistComplete", "bufferChange", "play", "pause", "buffer", "idle", "complete", "firstFrame", "error", "playbackRateChanged", "seek", "seeked", "time", "mute", "fullscreen", "levels", "levelsChanged", "visualQuality", "audioTracks", "audioTrackChanged", "captionsList", "captionsChanged", "controls", "displayClick", "beforePlay", "beforeComplete", "adClick", "adCompanions", "adComplete", "adSkipped", "adError", "adRequest", "adStarted", "adImpression", "adPlay", "adPause", "adTime", "adBreakStart", "adBreakEnd", "adSchedule", "meta"};
    private static final String[] relatedEvents = {"open", "close", "play"};
    private static final String[] sharingEvents = {"open", "close", "click"};

    public static PlayerBridge create(Context context, PlayerEventDispatcher eventHandler, JWPlayerView view, WebView webView, PlayerListeners callbacks, ExoPlayerSettings settings) {
        // The Handler is bound to the main looper, so anything the components below post through
        // it runs on the UI thread.
        Handler handler = new Handler(context.getMainLooper());
        JavascriptEventBridge javascriptEventBridge = new JavascriptEventBridge(handler);
        // These are runtime casts: the PlayerListeners object must implement both callback
        // interfaces or a ClassCastException is thrown here.
        javascriptEventBridge.addListener((PlayerEventCallback) callbacks);
        javascriptEventBridge.addListener((PlayerStateCallback) callbacks);
        WebEventSender webEventSender = new WebEventSender(javascriptEventBridge, eventHandler);
        FullscreenHandler fullScreenHandler = new FullscreenHandler();
        CaptionStyleProvider pipController = null;
        // CaptioningManager is queried only on API 19 and above; on older devices this provider
        // stays null and PlayerBridge receives null.
        if (Build.VERSION.SDK_INT >= 19) {
            pipController = new CaptionStyleProvider((CaptioningManager) context.getSystemService("captioning"));
        }
        new ContextEventListener(context, javascriptEventBridge);
        PlaybackState playbackState = new PlaybackState();
        CastEventForwarder castProvider;
        // When this check fails, castProvider is null and PlayerBridge receives it that way. The
        // same check is repeated below before the cast playback provider is registered.
        if (Dependency.CHROMECAST.isAvailable(false) && CastManager.isInitialized()) {
            castProvider = new CastEventForwarder(context, CastManager.getInstance(), webEventSender, view, playbackState, callbacks.playerConfig);
            javascriptEventBridge.addListener(castProvider);
        } else {
            castProvider = null;
        }
        PlaylistEventListener playlistListener = new PlaylistEventListener();
        javascriptEventBridge.addListener(playlistListener);
        ExoPlayerProvider exoPlayerProvider = new ExoPlayerProvider(context, view, handler, webEventSender, settings);
        // The router is constructed with the local player provider type, which is then registered
        // to the PlaybackController; a cast provider is added only under the cast check.
        SdkRouter sdkRouter = new SdkRouter(ProviderType.PLAYER_PROVIDER);
        PlaybackController playbackController = new PlaybackController(handler, exoPlayerProvider, javascriptEventBridge, eventHandler, fullScreenHandler, new DeviceHelper(context), callbacks);
        sdkRouter.registerProvider(ProviderType.PLAYER_PROVIDER, playbackController);
        if (Dependency.CHROMECAST.isAvailable(false) && CastManager.isInitialized()) {
            CastPlaybackProvider castPlaybackProvider = new CastPlaybackProvider(CastManager.getInstance(), eventHandler);
            sdkRouter.registerProvider(ProviderType.CAST_PROVIDER, castPlaybackProvider);
        }
        webView.setBackgroundColor(0);
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the app, not
        // just this one.
        if (Build.VERSION.SDK_INT >= 19 && DebugSettings.enabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT <= 18) {
            webView.getSettings().setCacheMode(2);
        }
        if (Build.VERSION.SDK_INT == 16) {
            webView.setLayerType(1, null);
        } else {
            webView.setLayerType(2, null);
        }
        // JavaScript must be enabled because every control call and the event script run as page
        // JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(UserAgentProvider.getUserAgent(context));
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets the page start media without a user tap, so playback started from native code,
            // such as JsPlayerControl.play, is not held back waiting for a gesture. The setting
            // exists only from API 17.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new PlayerWebChromeClient());
        PlayerWebViewClient webviewClient = new PlayerWebViewClient(context, callbacks);
        webView.setWebViewClient(webviewClient);
        JsBridge jsBridge = new JsBridge(context);
        SafeRegionBridge safeRegionBridge = new SafeRegionBridge(handler);
        // These four names are the globals that page JavaScript calls. The event script calls
        // WebPlayerEventHandler and InitializationHandler by name, so renaming them here breaks
        // it.
        webView.addJavascriptInterface(sdkRouter, "SDKRouter");
        webView.addJavascriptInterface(javascriptEventBridge, "WebPlayerEventHandler");
        webView.addJavascriptInterface(jsBridge, "InitializationHandler");
        webView.addJavascriptInterface(safeRegionBridge, "SafeRegionHandler");
        // The bridge receives the cached event script built below along with every component
        // created above.
        PlayerBridge playerBridge = new PlayerBridge(context, view, webView, javascriptEventBridge, webEventSender, fullScreenHandler, eventHandler, DeviceCapabilities.fromContext(context), pipController, webviewClient, playbackState, castProvider, playlistListener, exoPlayerProvider, sdkRouter, buildEventScript(), jsBridge, safeRegionBridge, callbacks);
        // FullscreenHandler was created before the bridge existed, so its back-reference is filled
        // in afterwards.
        fullScreenHandler.playerBridge = playerBridge;
        new WebViewLifecycleBinder(webView, playerBridge, javascriptEventBridge, playbackController);
        return playerBridge;
    }

    // Builds the JavaScript that forwards web player events to the native handlers; cached after the first call.
    private static String buildEventScript() {
        // The script depends on no arguments, so it is built once per process and the same string
        // is reused for every later player.
        if (eventScript == null) {
            StringBuilder script = new StringBuilder();
            // This extra ready listener signals InitializationHandler. The loop below also
            // registers 'ready' separately, to WebPlayerEventHandler.onReady.
            script.append("playerInstance.on(\'ready\', function(params) { InitializationHandler.onReady(); });");
            script.append(buildPluginScript("related", relatedEvents));
            script.append(buildPluginScript("sharing", sharingEvents));
            for (String name : eventNames) {
                // Locale.US keeps capitalisation the same on every device: 'idle' must become
                // 'onIdle', whereas a Turkish locale would uppercase 'i' to a dotted capital I.
                String capName = name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
                script.append("playerInstance.on(\'");
                script.append(name);
                script.append("\', function(params) { WebPlayerEventHandler.");
                script.append("on").append(capName);
                // Event payloads cross the bridge as JSON strings, for example a 'time' event
                // calls WebPlayerEventHandler.onTime(JSON.stringify(params)).
                script.append("(JSON.stringify(params)); });");
            }
            eventScript = script.toString();
        }
        return eventScript;
    }

    /**
     * For name 'related' and event 'open', this yields a ready listener that sets relatedPlugin =
     * playerInstance.getPlugin('related') and, if a plugin is found, wires
     * relatedPlugin.on('open', ...) to WebPlayerEventHandler.onRelatedOpen.
     */
    private static String buildPluginScript(String name, String[] events) {
        String obj = name + "Plugin";
        String capName = name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
        StringBuilder script = new StringBuilder();
        // The plugin variable is assigned without var, so in non-strict page script it becomes a
        // global named after the plugin.
        script.append("playerInstance.on('ready', function(params) { ").append(obj).append(" = playerInstance.getPlugin('").append(name).append("'); ");
        script.append("if(").append(obj).append(") { ");
        for (String event : events) {
            String capAction = event.substring(0, 1).toUpperCase(Locale.US) + event.substring(1);
            script.append(obj).append(".on(\'").append(event).append("\', function(params) { WebPlayerEventHandler.").append("on").append(capName).append(capAction);
            script.append("(JSON.stringify(params));");
            script.append(" });");
        }
        // Closes both the if block and the ready callback opened above, so each plugin's listeners
        // form one self-contained statement.
        script.append("} });");
        return script.toString();
    }
}
