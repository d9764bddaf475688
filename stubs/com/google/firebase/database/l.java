package com.google.firebase.database;

/**
 * Stand-in for the server database's value listener (not here): a() data changed, b() cancelled.
 */
public interface l {
    void a(c_2 dataSnapshot);

    void b(b error);
}
