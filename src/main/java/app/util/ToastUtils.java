/*
 * Static shortcut that forwards to the companion. The companion rejects a null message or context
 * with a Kotlin runtime check, then shows the message as a long toast through AppUtils.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ToastUtils {
    public static final Companion companion = new Companion(null);

    public static void showToast(String message, Context context) {
        companion.showToast(message, context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void showToast(String message, Context context) {
            Intrinsics.checkNotNullParameter(message, "msg");
            Intrinsics.checkNotNullParameter(context, "context");
            // LENGTH_LONG keeps the toast on screen for the platform's long duration.
            AppUtils.showToast(message, context, Toast.LENGTH_LONG);
        }
    }
}
