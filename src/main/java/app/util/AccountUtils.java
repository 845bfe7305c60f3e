/*
 * Gives one lazily created shared instance whose getters read the stored account name, image and
 * password from Preferences, passing an empty string as the default. getInstance on the class and
 * on the companion both go through the same Lazy. That Lazy runs AccountUtilsFactory on first use
 * and returns the cached object afterwards.
 */
package app.util;

import app.prefs.Preferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AccountUtils {
    public static final Companion companion = new Companion(null);
    /**
     * Kotlin's lazy with a bare initializer uses synchronized mode, so concurrent first calls
     * still produce a single instance.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(AccountUtilsFactory.INSTANCE);

    /**
     * The shared instance, as companion.getInstance() gives it.
     */
    public static AccountUtils getInstance() {
        return companion.getInstance();
    }

    public final String getName() {
        return Preferences.INSTANCE.getString("accountName", "");
    }

    public final String getImage() {
        return Preferences.INSTANCE.getString("accountImage", "");
    }

    public final String getPassword() {
        return Preferences.INSTANCE.getString("accountPassword", "");
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/AccountUtils;");
            Reflection.property1(reference);
            properties[0] = reference;
            delegatedProperties = properties;
        }

        private final Lazy getInstanceLazy() {
            return instanceLazy;
        }

        public final AccountUtils getInstance() {
            // The cast is unchecked because the Lazy is raw-typed; it holds whatever the factory
            // returned.
            return (AccountUtils) getInstanceLazy().getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
