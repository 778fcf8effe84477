// Stand-in for libgdx's StillModel: render() only logs the model and its texture.
package com.badlogic.gdx.graphics.g3d.model.still;

import com.badlogic.gdx.graphics.DrawnLog;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.materials.Material;

public class StillModel {
    public StillSubMesh[] subMeshes;

    private final String path;
    private Material material;

    public StillModel(String path, StillSubMesh... subMeshes) {
        this.path = path;
        this.subMeshes = subMeshes;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    // Draws nothing; logs "model <asset path> <texture path or none>".
    public void render() {
        Texture texture = material != null ? material.getTexture() : null;
        DrawnLog.add("model " + path + " " + (texture != null ? texture.toString() : "none"));
    }

    public void dispose() {
    }

    @Override
    public String toString() {
        return path;
    }
}
