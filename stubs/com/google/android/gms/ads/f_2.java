package com.google.android.gms.ads;

/**
 * Stand-in for the ad request and its builder (the ad SDK is not here).
 */
public class f_2 {
    public static class a {
        public f_2 c() {
            return new f_2();
        }
    }
}
