package app.util;

import android.content.Context;

import l.t.d.e_2;
import l.t.d.g_2;

public final class ToastUtils {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }

        /**
         * Both the message and the context must be non-null. The check fails before any toast is
         * shown.
         */
        public final void showToast(String s, Context context) {
            g_2.b(s, "msg");
            g_2.b(context, "context");
            // The value 1 is passed through to AppUtils.showToast unchanged.
            AppUtils.showToast(s, context, 1);
        }
    }
}
