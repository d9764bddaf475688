package com.google.firebase.database;

/**
 * Stand-in for a value read from the server database (not here): g() is the value.
 */
public class c_2 {
    private final Object value;

    c_2(Object value) {
        this.value = value;
    }

    public Object g() {
        return value;
    }
}
