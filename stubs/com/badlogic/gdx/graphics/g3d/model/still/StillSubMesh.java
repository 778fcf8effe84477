// Stand-in for libgdx's StillSubMesh: one mesh of a still model.
package com.badlogic.gdx.graphics.g3d.model.still;

import com.badlogic.gdx.graphics.Mesh;

public class StillSubMesh {
    public Mesh mesh;

    public StillSubMesh(Mesh mesh) {
        this.mesh = mesh;
    }
}
