package app.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Reads JSON values with fallbacks instead of throwing on absent or mismatched entries.
 */
public final class JsonSafeReader {

    public static final JsonSafeReader instance = new JsonSafeReader();

    /**
     * Yields "" unless isJsonNull() is false and isJsonPrimitive() is true.
     */
    private static String toStringSafe(JsonElement element) {
        String value;
        if (!element.isJsonNull() && element.isJsonPrimitive()) {
            value = element.getAsString();
        } else {
            value = "";
        }

        return value;
    }

    /**
     * If getAsInt() throws, getAsDouble() is tried and cast to int, which truncates any fraction.
     * Yields 0 when the guard fails.
     */
    private static int toIntSafe(JsonElement element) {
        int value;
        if (!element.isJsonNull() && element.isJsonPrimitive()) {
            try {
                value = element.getAsInt();
            } catch (Exception e) {
                try {
                    value = (int)element.getAsDouble();
                } catch (Exception e2) {
                    value = 0;
                }
            }
        } else {
            value = 0;
        }

        return value;
    }

    /**
     * defaultValue is used only when has(name) is false. A present entry that fails the inner guard
     * gives "" rather than the default.
     */
    public static String readStringSafely(JsonObject json, String name, String defaultValue) {
        String result;
        if (json.has(name)) {
            JsonElement element = json.get(name);
            result = toStringSafe(element);
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * As with strings, a present entry that fails the guard gives 0, not defaultValue.
     */
    public static int readIntSafely(JsonObject $this$readIntSafely, String name, int defaultValue) {
        int result;
        if ($this$readIntSafely.has(name)) {
            JsonElement element = $this$readIntSafely.get(name);
            result = toIntSafe(element);
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Returns null when the entry is absent or isJsonObject() is false.
     */
    public final JsonObject jsonGetObjectSafely(JsonObject $this$jsonGetObjectSafely, String name) {
        return $this$jsonGetObjectSafely.has(name) && $this$jsonGetObjectSafely.get(name).isJsonObject() ? $this$jsonGetObjectSafely.get(name).getAsJsonObject() : null;
    }

    /**
     * Returns null when the entry is absent or isJsonPrimitive() is false.
     */
    public final JsonPrimitive jsonGetPrimitiveSafely(JsonObject $this$jsonGetPrimitiveSafely, String name) {
        return $this$jsonGetPrimitiveSafely.has(name) && $this$jsonGetPrimitiveSafely.get(name).isJsonPrimitive() ? $this$jsonGetPrimitiveSafely.get(name).getAsJsonPrimitive() : null;
    }

    /**
     * The two-argument forms of the Kotlin original, whose defaults are "" and 0.
     */
    public static String readStringSafely(JsonObject json, String name) {
        return instance.readStringSafely(json, name, "");
    }

    public static int readIntSafely(JsonObject json, String name) {
        return instance.readIntSafely(json, name, 0);
    }

    /** readIntSafely under the name some callers use. */
    public static int getInt(JsonObject json, String name, int defaultValue) {
        return readIntSafely(json, name, defaultValue);
    }

    private JsonSafeReader() {
    }

}
