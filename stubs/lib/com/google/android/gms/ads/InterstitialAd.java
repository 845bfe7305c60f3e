// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads; ads are never real here): loads nothing, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
