package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server database (not here): it keeps the listeners added at each path
 * and holds no values, so it calls none of them.
 */
public class f_2 {
    private static final f_2 instance = new f_2();

    public final Map<String, List<l>> listeners = new HashMap<>();

    public static f_2 b() {
        return instance;
    }

    public e_2 e() {
        return new e_2(this, "");
    }

    void addListener(String path, l listener) {
        listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(listener);
    }
}
