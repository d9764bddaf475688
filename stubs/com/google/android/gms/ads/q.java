package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's reward listener (the ad SDK is not here).
 */
public interface q {
    void a(com.google.android.gms.ads.f0.a rewardItem);
}
