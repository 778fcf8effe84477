// Stand-in for libgdx's CameraGroupStrategy: nothing is sorted or drawn, so it holds nothing.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Camera;

public class CameraGroupStrategy implements GroupStrategy {

    public CameraGroupStrategy(Camera camera) {
    }
}
