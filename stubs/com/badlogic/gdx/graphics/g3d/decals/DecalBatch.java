// Stand-in for libgdx's DecalBatch: flush() logs each added decal's texture and forgets them.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.DrawnLog;

import java.util.ArrayList;
import java.util.List;

public class DecalBatch {
    private final List<Decal> decals = new ArrayList<Decal>();
    // Decals are only logged, so the strategy has no effect here.
    public void setGroupStrategy(GroupStrategy groupStrategy) {
    }

    public void add(Decal decal) {
        decals.add(decal);
    }

    // Logs "decal <texture path>" for each decal in the order added.
    public void flush() {
        for (Decal decal : decals) {
            DrawnLog.add("decal " + decal.getTexture());
        }
        decals.clear();
    }

    public void dispose() {
        decals.clear();
    }
}
