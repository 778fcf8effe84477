// Stand-in for libgdx's Graphics: frame time and screen height, given by the host.
package com.badlogic.gdx;

public interface Graphics {
    float getDeltaTime();

    int getHeight();
}
