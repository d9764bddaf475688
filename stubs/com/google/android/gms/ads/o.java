package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up call (the ad SDK and its server are not here): the
 * service is ready at once.
 */
public class o {
    public static void a(Context context, com.google.android.gms.ads.a0.c_2 listener) {
        listener.a(new com.google.android.gms.ads.a0.b());
    }
}
