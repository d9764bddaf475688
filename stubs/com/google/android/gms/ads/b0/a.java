package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;

/**
 * Stand-in for the ad service's interstitial ad (the ad SDK and its server are not here): it
 * loads at once; shown, it reports shown and then dismissed.
 */
public class a {
    private l callback;

    public static void a(Context context, String adUnitId, f_2 request, b loadCallback) {
        loadCallback.b(new a());
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        // Throws if b() was never called; the real callback is optional.
        callback.d();
        callback.a();
    }
}
