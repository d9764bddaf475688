package com.google.android.gms.ads.a0;

/**
 * Stand-in for the ad service's start-up listener (the ad SDK is not here).
 */
public interface c_2 {
    void a(b initializationStatus);
}
