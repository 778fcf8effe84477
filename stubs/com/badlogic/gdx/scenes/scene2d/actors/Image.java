// Stand-in for libgdx's Image: an actor sized like its texture.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor {
    public Image(String name, Texture texture) {
        super(name);
        width = texture.getWidth();
        height = texture.getHeight();
    }
}
