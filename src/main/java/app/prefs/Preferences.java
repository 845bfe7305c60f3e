package app.prefs;

import android.content.SharedPreferences;

import com.ralritix.quizcash.common.MyApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide wrapper over the SharedPreferences supplied by the attached application. Until
 * setApplication runs, reads fall back to defaults, writes are dropped, and getBoolean throws.
 */
public final class Preferences {
    private static MyApplication application;
    public static final Preferences INSTANCE = new Preferences();

    /**
     * Private so INSTANCE stays the only instance. The application reference is static, so every
     * caller shares it.
     */
    private Preferences() {

    }

    /**
     * Attach application to use SharedPreferences.
     *
     * @param myApplication - MyApplication object.
     */
    public static void setApplication(final MyApplication myApplication) {
        // Rejects null with a Kotlin null-check exception, so application is never reset to null
        // by this path.
        Intrinsics.checkParameterIsNotNull(myApplication, "myApplication");
        application = myApplication;
    }

    /**
     * Retrieve a string value from the preferences.
     *
     * @param key          - the name of the preference to retrieve
     * @param defaultValue - value to return if this preference does not exist
     * @return - value of key if it exists and is neither empty nor "null"; otherwise
     * "-4" for the "UserID" key, or defaultValue.  Throws ClassCastException
     * if there is a preference with this name that is not a String
     */
    public static String getString(final String key,
                                  final String defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "value");
        final SharedPreferences preferences;
        // A missing application is treated like a missing preference, and getString falls through
        // to the default below.
        if (Preferences.application != null) {
            preferences = Preferences.application.getPreferences();
        } else {
            preferences = null;
        }
        final String result;
        if (preferences != null) {
            result = preferences.getString(key, defaultValue);
        } else {
            result = null;
        }
        // The three fallbacks (absent, the text "null" in any case, or empty) give the same
        // result. For the "UserID" key, "-4" replaces the caller's default.
        if (result == null) {
            if (Intrinsics.areEqual(key, "UserID")) {
                return "-4";
            } else {
                return defaultValue;
            }
        } else if (result.toLowerCase().equals("null")) {
            if (Intrinsics.areEqual(key, "UserID")) {
                return "-4";
            } else {
                return defaultValue;
            }
        } else if (result.toLowerCase().equals("")) {
            if (Intrinsics.areEqual(key, "UserID")) {
                return "-4";
            } else {
                return defaultValue;
            }
        } else {
            return result;
        }
    }

    /**
     * Set a string shared preference.
     *
     * @param key   - Name of the preference to modify.
     * @param value - New value for the preference.
     */
    public static void putString(final String key, final String value) {
        // Both key and value must be non-null, so an empty string is the only way to store a value
        // that reads back as the default.
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // When there is no application or no preferences, the write is silently skipped and
        // nothing reports it.
        if (Preferences.application != null) {
            final SharedPreferences preferences = Preferences.application.getPreferences();
            if (preferences != null) {
                final SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    final SharedPreferences.Editor updated = editor.putString(key, value);
                    if (updated != null) {
                        // apply() commits to memory at once and writes to disk asynchronously, so
                        // a later read in this process sees the value.
                        updated.apply();
                    }
                }
            }
        }
    }

    /**
     * Save a boolean preference.
     *
     * @param key   - Name of the preference to modify.
     * @param value - New value for the preference.
     */
    public static void putBoolean(final String key, final boolean value) {
        // Same silent no-op behaviour as putString when preferences are unavailable.
        Intrinsics.checkParameterIsNotNull(key, "key");
        if (Preferences.application != null) {
            final SharedPreferences preferences = Preferences.application.getPreferences();
            if (preferences != null) {
                final SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    final SharedPreferences.Editor updated = editor.putBoolean(key, value);
                    if (updated != null) {
                        updated.apply();
                    }
                }
            }
        }
    }

    /**
     * Get a boolean value from the shared preferences.
     *
     * @param key      - the name of the preference to retrieve
     * @param defaultValue - value to return if this preference does not exist
     * @return - value of key if it exists, or defaultValue.  Throws ClassCastException
     * if there is a preference with this name that is not a Boolean, and a
     * NullPointerException if no preferences are available
     */
    public static boolean getBoolean(final String key,
                                    final boolean defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        final SharedPreferences preferences;
        if (Preferences.application != null) {
            preferences = Preferences.application.getPreferences();
        } else {
            preferences = null;
        }
        // Unlike the other accessors, this one fails hard when nothing is attached instead of
        // returning defaultValue.
        if (preferences == null) {
            Intrinsics.throwNpe();
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Save an int preference.
     *
     * @param key   - Name of the preference to modify.
     * @param value - New value for the preference.
     */
    public static void putInt(final String key, final int value) {
        // Same silent no-op behaviour as putString when preferences are unavailable.
        Intrinsics.checkParameterIsNotNull(key, "key");
        if (Preferences.application != null) {
            final SharedPreferences preferences = Preferences.application.getPreferences();
            if (preferences != null) {
                final SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    final SharedPreferences.Editor updated = editor.putInt(key, value);
                    if (updated != null) {
                        updated.apply();
                    }
                }
            }
        }
    }

    /**
     * Removing a saved preference.
     *
     * @param key - Name of the preference to remove.
     */
    public static void remove(final String key) {
        // Removing a key that does not exist is harmless. Later getString calls for it return the
        // fallback.
        Intrinsics.checkParameterIsNotNull(key, "key");
        if (Preferences.application != null) {
            final SharedPreferences preferences = Preferences.application.getPreferences();
            if (preferences != null) {
                final SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    final SharedPreferences.Editor updated = editor.remove(key);
                    if (updated != null) {
                        updated.apply();
                    }
                }
            }
        }
    }
}
