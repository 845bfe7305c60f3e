package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request a task sends: a copy of the payload with the amount added.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    /**
     * JSONObject has no equals of its own, so the two are compared by their JSON text.
     */
    public static boolean isSame(final Object payload, final Object data) {
        // Two nulls count as the same; a null never matches a non-null.
        return payload == null ? data == null : data != null && payload.toString().equals(data.toString());
    }

    public static JSONObject build(final JSONObject payload, final double amount) {
        try {
            // Copied through its JSON text so the caller's payload is left unchanged; a null
            // payload gives an object holding only the amount.
            final JSONObject request = payload == null ? new JSONObject() : new JSONObject(payload.toString());
            request.put("amount", amount);
            return request;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
