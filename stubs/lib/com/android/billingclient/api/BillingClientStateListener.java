// Stand-in for Google Play Billing Library 1.x (not on Maven Central): told when billing setup ends.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
