// Stand-in for libgdx's MaterialAttribute: the base of material attributes.
package com.badlogic.gdx.graphics.g3d.materials;

public abstract class MaterialAttribute {
}
