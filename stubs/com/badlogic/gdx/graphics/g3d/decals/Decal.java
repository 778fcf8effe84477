// Stand-in for libgdx's Decal: a textured quad in space; only its texture is kept, for the log.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Decal {
    private final TextureRegion region;

    private Decal(TextureRegion region) {
        this.region = region;
    }

    // Size and blend factors have no effect here.
    public static Decal newDecal(float width, float height, TextureRegion region, int srcBlend,
            int dstBlend) {
        return new Decal(region);
    }

    // Nothing is drawn, so place, facing and size are not kept.
    public void setPosition(float x, float y, float z) {
    }

    public void lookAt(Vector3 position, Vector3 up) {
    }

    public void setDimensions(float width, float height) {
    }

    Texture getTexture() {
        return region.getTexture();
    }
}
