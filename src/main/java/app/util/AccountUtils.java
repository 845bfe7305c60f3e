package app.util;

import app.prefs.Preferences;

import l.d_2;
import l.t.d.j_2;
import l.t.d.o_2;
import l.w.g_2;

/**
 * Account values read from Preferences. A missing key gives an empty string.
 */
public final class AccountUtils {
    public static final Companion companion = new Companion(null);
    /**
     * The single instance is created on the first getInstance call and reused after that.
     */
    private static final d_2 instanceLazy = l.e_2.a(AccountUtils$Companion$instanceLazy$1.INSTANCE);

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
        static final g_2[] $$delegatedProperties;

        static {
            g_2[] properties = new g_2[1];
            j_2 reference = new j_2(o_2.a(Companion.class), "INSTANCE", "getINSTANCE()Lcom/ralritix/quizcash/utils/AccountUtils;");
            o_2.a(reference);
            properties[0] = reference;
            $$delegatedProperties = properties;
        }

        private final d_2 getInstanceLazy() {
            return instanceLazy;
        }

        /**
         * Every call returns the same lazily created instance.
         */
        public final AccountUtils getInstance() {
            d_2 lazy = getInstanceLazy();
            Companion companion = AccountUtils.companion;
            g_2 property = $$delegatedProperties[0];
            return (AccountUtils) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(l.t.d.e_2 marker) {
            this();
        }
    }
}
