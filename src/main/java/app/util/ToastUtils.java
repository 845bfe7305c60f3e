package app.util;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ToastUtils {
    public static final Companion companion = new Companion(null);

    public static void showToast(String s, Context context) {
        companion.showToast(s, context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both the message and the context must be non-null. The check fails before any toast is
         * shown.
         */
        public final void showToast(String s, Context context) {
            Intrinsics.checkNotNullParameter(s, "msg");
            Intrinsics.checkNotNullParameter(context, "context");
            // The value 1 is passed through to AppUtils.showToast unchanged.
            AppUtils.showToast(s, context, 1);
        }
    }
}
