/*
 * Drives the web player's page from native code by building JavaScript snippets and passing each
 * one to the JsExecutor. The triggerEvent overloads call a page-level triggerEvent function, and
 * the visibility setters toggle inline styles on player elements. The two captions methods add or
 * remove a single style element. The PlayerControl is only stored and handed back through
 * getPlayerControl; no method here calls it.
 */
package com.longtailvideo.jwplayer.webbridge;

public final class JsPluginControl implements PluginControl {
    private static final String[] pluginEvents = {"open", "close", "play"};
    private final JsExecutor executor;
    private final PlayerControl playerControl;

    public JsPluginControl(JsExecutor jsExecutor, PlayerControl playerControl) {
        this.executor = jsExecutor;
        this.playerControl = playerControl;
    }

    @Override
    public final PlayerControl getPlayerControl() {
        return this.playerControl;
    }

    @Override
    public final void triggerEvent(String event, String data) {
        // As in the other overloads, arguments are inserted verbatim, so each must already be a
        // JavaScript expression such as a quoted string.
        this.executor.evaluate(String.format("triggerEvent(%s, %s);", new Object[]{event, data}));
    }

    @Override
    public final void triggerEvent(String event, String data, String data2) {
        this.executor.evaluate(String.format("triggerEvent(%s, %s, %s);", new Object[]{event, data, data2}));
    }

    @Override
    public final void triggerEvent(String event, String data, String data2, String data3) {
        this.executor.evaluate(String.format("triggerEvent(%s, %s, %s, %s);", new Object[]{event, data, data2, data3}));
    }

    @Override
    public final void triggerEvent(String event, String data, String data2, String data3, String data4) {
        this.executor.evaluate(String.format("triggerEvent(%s, %s, %s, %s, %s);", new Object[]{event, data, data2, data3, data4}));
    }

    @Override
    public final void setFullscreenIconVisible(boolean bool) {
        // An empty display value clears the inline override so the stylesheet applies again;
        // 'none' hides the icon.
        this.executor.evaluate(String.format("document.querySelector('.jw-controlbar .jw-icon-fullscreen').style.display = '%s';", new Object[]{bool ? "" : "none"}));
    }

    @Override
    public final void registerRelatedPlugin() {
        StringBuilder listeners = new StringBuilder();
        for (String pluginEvent : pluginEvents) {
            // Builds one listener per plugin event that re-emits it on the player under a
            // prefixed, capitalised name, so 'open' becomes 'relatedOpen' and 'play' becomes
            // 'relatedPlay'.
            listeners.append(String.format("plugin.on('%s', function(data) { playerInstance.trigger('%s',data); }); ", new Object[]{pluginEvent, "related" + pluginEvent.replace(pluginEvent.charAt(0), Character.toUpperCase(pluginEvent.charAt(0)))}));
        }
        // The listeners are attached only if the page returns a 'related' plugin; otherwise the
        // snippet does nothing.
        this.executor.evaluate(String.format("var plugin = playerInstance.getPlugin('related'); if (plugin) { %s }", new Object[]{listeners.toString()}));
    }

    @Override
    public final void setControlBarVisible(boolean bool) {
        // setAttribute replaces the whole inline style, so showing the bar also clears any other
        // inline styles on it.
        this.executor.evaluate(String.format("document.querySelector('.jw-controlbar').setAttribute('style', '%s');", new Object[]{bool ? "" : "display: none"}));
    }

    @Override
    public final void setPreviewVisible(boolean bool) {
        this.executor.evaluate(String.format("document.querySelector('.jw-preview').style.display = '%s';", new Object[]{bool ? "" : "none"}));
    }

    @Override
    public final void removeCaptionsHider() {
        this.executor.evaluate("var styleEl = document.getElementById('captions-hider');" + "if (styleEl != undefined) { document.head.removeChild(styleEl); }");
    }

    @Override
    public final void hideCaptions() {
        // The id check means repeated calls add at most one style element, and removeCaptionsHider
        // finds and removes it by that same id.
        this.executor.evaluate("if (document.getElementById('captions-hider') == undefined) {  var styleEl = document.createElement('style');  styleEl.id = 'captions-hider';  document.head.appendChild(styleEl);  styleEl.sheet.insertRule('.jw-captions.jw-captions-enabled { display: none; }', 0);}");
    }
}
