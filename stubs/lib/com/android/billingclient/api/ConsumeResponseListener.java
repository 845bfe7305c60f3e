// Stand-in for Google Play Billing Library 1.x (not on Maven Central): told when a consume ends.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
