package com.google.firebase.database;

/**
 * Stand-in for the server database's error (not here): c() is its message.
 */
public class b {
    private final String message;

    b(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
