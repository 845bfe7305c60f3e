// Stand-in for the old Fabric Crashlytics SDK (no registry serves it): non-fatal exceptions are logged, not reported.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
