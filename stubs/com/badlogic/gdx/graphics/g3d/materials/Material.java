// Stand-in for libgdx's Material: keeps its attributes to find its texture.
package com.badlogic.gdx.graphics.g3d.materials;

import com.badlogic.gdx.graphics.Texture;

public class Material {
    private final MaterialAttribute[] attributes;

    // The name has no effect here.
    public Material(String name, MaterialAttribute... attributes) {
        this.attributes = attributes.clone();
    }

    // The texture of the first texture attribute, or null if there is none.
    public Texture getTexture() {
        for (MaterialAttribute attribute : attributes) {
            if (attribute instanceof TextureAttribute) {
                return ((TextureAttribute) attribute).texture;
            }
        }
        return null;
    }
}
