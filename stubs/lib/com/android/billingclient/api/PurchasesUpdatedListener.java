// Stand-in for Google Play Billing Library 1.x (not on Maven Central): told of a purchase flow's result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
