// Stand-in for the game server (not the real one): an answer's code, message and data, and JSON helpers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Collection;

/** What a route answers; GameServerStandIn wraps it in the envelope {code, message, sessionId, data}. */
final class Reply {
    /** Codes the app reads. The app shows its own text for any other code than these. */
    static final String OK = "1";
    static final String NOT_REGISTERED = "104";
    /** Not a code the app tells apart: the login screen shows "email or password incorrect" for it. */
    static final String WRONG_PASSWORD = "105";
    /** Email already used (signup), or the request could not be done (report, teams, codes...). */
    static final String FAILED = "109";
    static final String INVALID_EMAIL = "116";
    static final String LOGGED_IN_ELSEWHERE = "118";
    static final String WINNERS_NOT_READY = "129";
    /** Purchases: a Google Play token can't be verified here / unknown package or type / balance too low. */
    static final String PURCHASE_UNVERIFIED = "51", PURCHASE_INVALID = "52", PURCHASE_NO_BALANCE = "53";

    final int status;
    final String code;
    final String message;
    final JsonElement data;
    /** The envelope's sessionId when a route opens a session (login); else the caller's own. */
    String session;

    private Reply(int status, String code, String message, JsonElement data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    static Reply ok(JsonElement data) {
        return new Reply(200, OK, "Success", data);
    }

    Reply session(String token) {
        session = token;
        return this;
    }

    static Reply ok(String message) {
        return new Reply(200, OK, message, null);
    }

    static Reply fail(String code, String message) {
        return new Reply(200, code, message, null);
    }

    static Reply http(int status, String message) {
        return new Reply(status, String.valueOf(status), message, null);
    }

    /** An object from name/value pairs; values are strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement e) {
            return e;
        } else if (value instanceof Number n) {
            return new JsonPrimitive(n);
        } else if (value instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        return new JsonPrimitive(value.toString());
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }
}
