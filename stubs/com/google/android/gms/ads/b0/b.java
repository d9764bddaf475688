package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.m;

/**
 * Stand-in for the ad service's interstitial load callback (the ad SDK is not here): a() failed,
 * b() loaded.
 */
public abstract class b {
    public void a(m loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
