// Part of the libgdx stand-in (not in libgdx): records what was drawn, since nothing is shown.
package com.badlogic.gdx.graphics;

import java.util.ArrayList;
import java.util.List;

public class DrawnLog {
    private static final List<String> entries = new ArrayList<String>();

    public static synchronized void add(String entry) {
        entries.add(entry);
    }

    // Returns the entries in the order added and clears the log.
    public static synchronized List<String> take() {
        List<String> taken = new ArrayList<String>(entries);
        entries.clear();
        return taken;
    }
}
