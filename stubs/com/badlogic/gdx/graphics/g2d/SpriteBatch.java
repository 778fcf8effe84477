// Stand-in for libgdx's SpriteBatch: only the type is used.
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch {
}
