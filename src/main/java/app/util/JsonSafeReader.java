package app.util;

import f.f.d.l_2;
import f.f.d.o_2;
import f.f.d.r;

/**
 * Reads JSON values with fallbacks instead of throwing on absent or mismatched entries.
 */
public final class JsonSafeReader {

    public static final JsonSafeReader instance = new JsonSafeReader();

    /**
     * Yields "" unless v() is false and x() is true.
     */
    private final String toStringSafe(l_2 $this$toStringSafe) {
        String value;
        if (!$this$toStringSafe.v() && $this$toStringSafe.x()) {
            value = $this$toStringSafe.t();
        } else {
            value = "";
        }

        return value;
    }

    /**
     * If p() throws, o() is tried and cast to int, which truncates any fraction. Yields 0 when the
     * guard fails.
     */
    private final int toIntSafe(l_2 $this$toIntSafe) {
        int value;
        if (!$this$toIntSafe.v() && $this$toIntSafe.x()) {
            try {
                value = $this$toIntSafe.p();
            } catch (Exception e) {
                value = (int)$this$toIntSafe.o();
            }
        } else {
            value = 0;
        }

        return value;
    }

    /**
     * defaultValue is used only when d(name) is false. A present entry that fails the inner guard
     * gives "" rather than the default.
     */
    public final String readStringSafely(o_2 $this$readStringSafely, String name, String defaultValue) {
        String result;
        if ($this$readStringSafely.d(name)) {
            l_2 element = $this$readStringSafely.a(name);
            result = toStringSafe(element);
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * As with strings, a present entry that fails the guard gives 0, not defaultValue.
     */
    public final int readIntSafely(o_2 $this$readIntSafely, String name, int defaultValue) {
        int result;
        if ($this$readIntSafely.d(name)) {
            l_2 element = $this$readIntSafely.a(name);
            result = toIntSafe(element);
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Returns null when the entry is absent or w() is false.
     */
    public final o_2 jsonGetObjectSafely(o_2 $this$jsonGetObjectSafely, String name) {
        return $this$jsonGetObjectSafely.d(name) && $this$jsonGetObjectSafely.a(name).w() ? $this$jsonGetObjectSafely.a(name).r() : null;
    }

    /**
     * Returns null when the entry is absent or x() is false.
     */
    public final r jsonGetPrimitiveSafely(o_2 $this$jsonGetPrimitiveSafely, String name) {
        return $this$jsonGetPrimitiveSafely.d(name) && $this$jsonGetPrimitiveSafely.a(name).x() ? $this$jsonGetPrimitiveSafely.a(name).s() : null;
    }

    private JsonSafeReader() {
    }

}
