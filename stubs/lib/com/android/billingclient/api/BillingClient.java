// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing, which Maven Central
// does not serve). It acts as a device without Google Play: setup finishes with BILLING_UNAVAILABLE, the
// client never becomes ready, and no purchase is ever made or consumed. Nothing goes to the network.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BillingClient {

    /** Response codes of Billing Library 1.x. */
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("Context and a PurchasesUpdatedListener are required");
            }
            return new UnavailableBillingClient();
        }
    }

    /** The client of a device without Google Play: every call answers BILLING_UNAVAILABLE. */
    private static final class UnavailableBillingClient extends BillingClient {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            handler.post(() -> listener.onBillingSetupFinished(BillingResponse.BILLING_UNAVAILABLE));
        }

        @Override
        public void endConnection() {
            // Drops a setup answer still waiting to be posted, so it never arrives after the
            // connection ends.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            return BillingResponse.BILLING_UNAVAILABLE;
        }

        @Override
        public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
            // Answers ITEM_NOT_OWNED rather than BILLING_UNAVAILABLE, with the token given.
            handler.post(() -> listener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken));
        }
    }
}
