// Stand-in for libgdx's BitmapFont: only the type is used.
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont {
}
