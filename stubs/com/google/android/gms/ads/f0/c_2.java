package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

/**
 * Stand-in for the ad service's rewarded load callback (the ad SDK is not here): a() failed,
 * b() loaded.
 */
public abstract class c_2 {
    public void a(m loadAdError) {
    }

    public void b(b rewardedAd) {
    }
}
