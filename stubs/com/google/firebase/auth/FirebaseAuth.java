package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the sign-in service (not here): anonymous sign-in, g(), succeeds.
 */
public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    public Task<Object> g() {
        // Null result here, unlike the real sign-in result.
        return Tasks.forResult(null);
    }
}
