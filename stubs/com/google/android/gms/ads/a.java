package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's error (the ad SDK is not here).
 */
public class a {
}
