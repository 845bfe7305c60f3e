// Stand-in for the AdColony SDK (not served by Maven Central; ads are never real here): configuring does nothing.
package com.adcolony.sdk;

import android.app.Application;

public final class AdColony {
    private AdColony() {
    }

    public static boolean configure(Application application, String appId, String... zoneIds) {
        // Always false, and sets nothing up.
        return false;
    }
}
