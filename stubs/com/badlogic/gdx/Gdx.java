// Stand-in for libgdx's Gdx: the host sets these before calling the listener.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
    public static GL10 gl10;
    public static Graphics graphics;
    public static Files files;
}
