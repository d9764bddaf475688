package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's full-screen callback (the ad SDK is not here): a() dismissed,
 * b() failed to show, d() shown.
 */
public abstract class l {
    public void a() {
    }

    public void b(a adError) {
    }

    public void d() {
    }
}
