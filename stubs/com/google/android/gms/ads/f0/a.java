package com.google.android.gms.ads.f0;

/**
 * Stand-in for the ad service's reward (the ad SDK is not here): a() type, b() amount.
 */
public class a {
    private final String type;
    private final int amount;

    a(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}
