// Stand-in for libgdx's Decal: a textured quad in space; keeps its texture, place and size.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Decal {
    private final TextureRegion region;
    private final Vector3 position = new Vector3();
    private float width;
    private float height;

    private Decal(TextureRegion region, float width, float height) {
        this.region = region;
        this.width = width;
        this.height = height;
    }

    // The blend factors have no effect here.
    public static Decal newDecal(float width, float height, TextureRegion region, int srcBlend,
            int dstBlend) {
        return new Decal(region, width, height);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
    }

    // Nothing is drawn, so the facing is not kept.
    public void lookAt(Vector3 position, Vector3 up) {
    }

    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    Texture getTexture() {
        return region.getTexture();
    }
}
