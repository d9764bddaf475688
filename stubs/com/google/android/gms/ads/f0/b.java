package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.q;

/**
 * Stand-in for the ad service's rewarded ad (the ad SDK and its server are not here): it loads at
 * once; shown, it reports shown, grants the reward set for the app's rewarded unit, and reports
 * dismissed.
 */
public class b {
    private static final String UNIT_REWARD_TYPE = "Single_Game_Hint";
    private static final int UNIT_REWARD_AMOUNT = 10;

    private l callback;

    public static void a(Context context, String adUnitId, f_2 request, c_2 loadCallback) {
        loadCallback.b(new b());
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void c(Activity activity, q rewardListener) {
        callback.d();
        // Granted on every show; the real SDK grants it only once earned.
        rewardListener.a(new a(UNIT_REWARD_TYPE, UNIT_REWARD_AMOUNT));
        callback.a();
    }
}
