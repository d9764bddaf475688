package com.google.firebase.auth;

import e.b.b.a.f.g_2;

/**
 * Stand-in for the sign-in service (not here): anonymous sign-in, g(), succeeds.
 */
public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    public g_2<Object> g() {
        return new g_2<Object>(true);
    }
}
