package com.google.android.gms.ads.a0;

/**
 * Stand-in for the ad service's start-up status (the ad SDK is not here).
 */
public class b {
}
