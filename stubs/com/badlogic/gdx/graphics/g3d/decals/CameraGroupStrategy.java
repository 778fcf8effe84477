// Stand-in for libgdx's CameraGroupStrategy: keeps the camera it was made for.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Camera;

public class CameraGroupStrategy implements GroupStrategy {
    private final Camera camera;

    public CameraGroupStrategy(Camera camera) {
        this.camera = camera;
    }
}
