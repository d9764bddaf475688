package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's load error (the ad SDK is not here): code, domain and message.
 */
public class m extends a {
    private final int code;
    private final String domain;
    private final String message;

    public m(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return domain;
    }

    public String c() {
        return message;
    }
}
