// Stand-in for libgdx's GroupStrategy: how a DecalBatch sorts decals (unused here).
package com.badlogic.gdx.graphics.g3d.decals;

public interface GroupStrategy {
}
