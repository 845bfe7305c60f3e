// Stand-in for Facebook's Graph API (not the real one): answers /me for the access tokens that a sign-in gave out.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Facebook's Graph API as far as the app asks it: {@code GET /<version>/me?access_token=...} gives the
 * id and name of the Facebook user whom the token was given to ({@link #tokenFor}); any other token
 * gets Graph's OAuth error 190. The phone's network takes the SDK's graph requests here
 * ({@link ShadowGraphRequest}). Use with
 * {@code @Config(shadows = FacebookGraphStandIn.ShadowGraphRequest.class, instrumentedPackages = "com.facebook.GraphRequest")}.
 */
public final class FacebookGraphStandIn {
    private static volatile String baseUrl;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private HttpServer http;

    public synchronized FacebookGraphStandIn start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::handle);
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            return this;
        } catch (IOException e) {
            throw new IllegalStateException("graph stand-in did not start", e);
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The access token that Facebook hands the app when this user signs in. */
    public String tokenFor(String id, String name) {
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        users.put(token, Reply.obj("id", id, "name", name));
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String token = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("access_token=")) {
                token = URLDecoder.decode(pair.substring(13), StandardCharsets.UTF_8);
            }
        }
        // Only paths ending in /me are answered, always with just id and name whatever fields asks
        // for. The real Graph API serves other paths too and returns the fields that were
        // requested.
        JsonObject user = exchange.getRequestURI().getPath().endsWith("/me") ? users.get(token) : null;
        JsonObject error = Reply.obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190);
        byte[] body = (user != null ? user : Reply.obj("error", error)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(user != null ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The phone's part, where the Facebook SDK opens its connection: the phone's network takes the
     * graph host to this stand-in (plain HTTP on this machine). The phone's HttpURLConnection sends a
     * GET in chunked streaming mode as a plain GET, which the JVM's refuses, so chunked mode is left off.
     */
    @Implements(className = "com.facebook.GraphRequest")
    public static class ShadowGraphRequest {
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + url.getFile()).openConnection();
            connection.setRequestProperty("User-Agent", "FBAndroidSDK");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }
}
