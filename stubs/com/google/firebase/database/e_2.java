package com.google.firebase.database;

/**
 * Stand-in for a reference into the game's server database (not here): e() is a child path,
 * b() adds a value listener at this path.
 */
public class e_2 {
    private final f_2 database;
    private final String path;

    e_2(f_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Names go unchecked; the real reference rejects invalid keys.
     */
    public e_2 e(String child) {
        return new e_2(database, path.isEmpty() ? child : path + "/" + child);
    }

    public void b(l listener) {
        database.addListener(path, listener);
    }
}
