// Stand-in for libgdx's TextureAttribute: keeps only the texture.
package com.badlogic.gdx.graphics.g3d.materials;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

public class TextureAttribute extends MaterialAttribute {
    final Texture texture;

    // Unit, name, filters and wraps have no effect here.
    public TextureAttribute(Texture texture, int unit, String name, TextureFilter minFilter,
            TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap) {
        this.texture = texture;
    }
}
