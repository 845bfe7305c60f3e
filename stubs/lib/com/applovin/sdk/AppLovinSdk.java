// Stand-in for the AppLovin SDK (not served by Maven Central; ads are never real here): initialising does nothing.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }
}
